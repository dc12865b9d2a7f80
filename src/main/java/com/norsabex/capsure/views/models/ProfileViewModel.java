/*
 * Extends UserViewModel with editable observable fields for a profile form, and turns edits back
 * into a User that holds only the changed values. The constructor splits the full name at the
 * first space, strips a leading @ from the username, seeds location from the email, and computes
 * counts, the storage percentage and the notification options. toUser compares each edited field
 * with the values captured at construction. Notification choices are compared with the stored
 * user's settings, where a missing setting counts as enabled.
 */
package com.norsabex.capsure.views.models;

import android.content.res.Resources;
import android.databinding.ObservableField;
import android.net.Uri;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DateUtils;

import java.util.ArrayList;
import java.util.Locale;

public class ProfileViewModel extends UserViewModel {
    public final ObservableField<String> firstName = new ObservableField<>();
    public final ObservableField<String> lastName = new ObservableField<>();
    public final ObservableField<String> username2 = new ObservableField<>();
    public final ObservableField<String> location = new ObservableField<>();

    public final ObservableField<String> region = new ObservableField<>();
    public final ObservableField<String> bio = new ObservableField<>();
    public final ObservableField<String> website = new ObservableField<>();

    public final ObservableField<Uri> avatarUri = new ObservableField<>();

    public ArrayList<CheckableItemViewModel> notificationOptions;
    public final ObservableField<Integer> groupCount = new ObservableField<>();
    public final ObservableField<Integer> friendCount = new ObservableField<>();
    public final ObservableField<Integer> momentCount = new ObservableField<>();
    public final ObservableField<Integer> pointCount = new ObservableField<>();
    public boolean isActive, isPaidMember;
    public String memberSince, percentText;

    private User user;

    public ProfileViewModel(User user, DataManager dataManager) {
        super(user, dataManager);
        this.user = user;

        avatarUri.set(getAvatarUri());

        // A leading @ is dropped for editing, so "@ada" becomes "ada"; a null username becomes an
        // empty string.
        if (username != null) {
            username2.set(username.startsWith("@") ? username.substring("@".length()) : username);
        } else {
            username2.set("");
        }
        location.set(email);

        // Splits at the first space only: "Ada Lovelace King" gives first "Ada" and last "Lovelace
        // King", while "Ada " gives an empty last name because nothing follows the space.
        int space = fullName.indexOf(' ');
        if (space > -1) {
            firstName.set(fullName.substring(0, space));
            lastName.set(fullName.length() > space + 1 ? fullName.substring(space + 1) : "");
        } else {
            firstName.set(fullName);
            lastName.set("");
        }

        isActive = user.isPremium();

        isPaidMember = (user.membershipType == User.MembershipType.MONTHLY ||
                user.membershipType == User.MembershipType.ANNUAL);

        groupCount.set(dataManager.getGroups().size());
        // friendCount is filled from the moment count.
        friendCount.set(dataManager.getMomentCount());

        long storageInMb = (user.storage != null) ? user.storage : 0;
        // Rounded percentage of storage used: 250 against a limit of 1000 gives "25%". Null
        // storage counts as 0.
        percentText = String.format(Locale.getDefault(), "%d%%", Math.round(storageInMb * 100 / (double)dataManager.getStorageLimit()));

        memberSince = DateUtils.formatDate(user.membershipExpires);

        notificationOptions = buildNotificationOptions(dataManager);
    }

    /**
     * Adds one option per entry of the options string array, paired by index with the descriptions
     * array, each checked from the user's stored setting. The chat option is appended last and
     * takes its checked state from the chat service.
     */
    private ArrayList<CheckableItemViewModel> buildNotificationOptions(DataManager dataManager) {

        ArrayList<CheckableItemViewModel> options = new ArrayList<>();

        Resources resources = AppContext.getInstance().getResources();
        String[] texts = resources.getStringArray(R.array.settings_notifications_options);
        String[] subtexts = resources.getStringArray(R.array.settings_notifications_option_descriptions);

        for (int indexValue = 0; indexValue < texts.length; indexValue++) {
            options.add(new CheckableItemViewModel(texts[indexValue], subtexts[indexValue],
                    this.isNotificationEnabled(indexValue)));
        }

        ChatNotificationOptionViewModel chatNotificationOption =
        new ChatNotificationOptionViewModel(resources.getString(R.string.settings_notifications_chat_option),
                resources.getString(R.string.settings_notifications_chat_option_description),
                dataManager.getService().getRealtimeService());

        options.add(chatNotificationOption);

        return options;
    }

    /**
     * Starts from an empty User with only userId set, then fills the fields that differ from the
     * construction-time values and leaves the rest null.
     */
    public User toUser() {
        User user = new User();
        user.userId = userId;

        // Both name parts must be non-null. The trimmed parts joined by one space replace the name
        // only if they differ from fullName.
        if (firstName.get() != null && lastName.get() != null) {
            String newName = firstName.get().trim() + " " +
            lastName.get().trim();

            if (!newName.equals(this.fullName)) user.name = newName;
        }

        if (username2.get() != null && !username2.get().equals(username)) {
            user.username = username2.get().trim();
        }

        // A changed location is sent as the email, with region as currentPassword. When bio and
        // region are both set, region becomes currentPassword and bio becomes newPassword.
        if (location.get() != null && !location.get().equals(email)) {
            user.email = location.get().trim();
            user.currentPassword = region.get();
        }

        if (bio.get() != null && region.get() != null) {
            user.currentPassword = region.get();
            user.newPassword = bio.get();
        }

        int n = notificationOptions.size();

        // At the first option whose checked state differs from the stored setting, every option's
        // state is written and the loop stops; if none differ, notifications stays null.
        for (int i = 0; i < n; i++) {
            if (notificationOptions.get(i).selected.get() != this.isNotificationEnabled(i).booleanValue()) {
                if (user.notifications == null) user.notifications = user.new Notifications();
                for (int j = 0; j < n; j++) {
                    user.notifications.setSetting(j, this.notificationOptions.get(j).selected.get());
                }

                break;
            }
        }

        return user;
    }

    /**
     * A missing notifications object or a null setting counts as enabled.
     */
    private Boolean isNotificationEnabled(int index) {
        if (user.notifications == null) return true;
        Boolean isEnabled = user.notifications.getSetting(index);
        return (isEnabled != null) ? isEnabled : true;
    }

    public String getAppName() {
        return Application.versionName;
    }

    public void clearUsername() {
        username2.set("");
    }

    public void clearFirstName() {
        firstName.set("");
    }

    public void clearLastName() {
        lastName.set("");
    }

    public void clearLocation() {
        location.set("");
    }

    public void clearRegion() {
        region.set("");
    }

    public void clearBio() {
        bio.set("");
    }

    public void clearWebsite() {
        website.set("");
    }
}
