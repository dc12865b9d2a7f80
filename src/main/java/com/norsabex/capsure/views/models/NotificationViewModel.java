/*
 * Converts a Notification into what a feed row shows: a styled message, the sender, a relative
 * time, media uris and the related moment, comment and group models. bindNotification builds the
 * message, highlighted text and link, and runs again when answerInvitation rewrites the
 * notification. The notification field is only assigned at the end of the constructor, so the
 * label, icon, subtitle and invitation checks, which read it, depend on construction having
 * finished.
 */
package com.norsabex.capsure.views.models;

import android.content.Context;
import android.databinding.ObservableField;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.widgets.media.MediaViewModel;

import java.util.ArrayList;
import java.util.Date;

/**
 * Feed entry for one notification. Its audio uri is audioUri and its caption is always
 * empty.
 */
public class NotificationViewModel implements MediaViewModel {

    public final ObservableField<Boolean> read = new ObservableField<>(false);
    public Uri thumbnailUri;
    public Uri videoUri;
    public Uri audioUri;
    public String time;
    public MomentViewModel moment;
    public GroupViewModel group;
    public UserViewModel user;
    public CommentViewModel commentItem;
    public CharSequence message;
    /**
     * Link type and target string from notification.resolveLink, refreshed on every
     * bindNotification.
     */
    public Pair<Notification.LinkType, String> link;
    /**
     * Text found between the first braces of the message; getSubtitle falls back to it when a
     * group id is known but no group model exists.
     */
    private String highlightedText;
    private Notification notification;

    public NotificationViewModel(Notification notification, DataManager dataManager) {
        bindNotification(notification, dataManager);

        this.time = DateUtils.formatTimeAgo(notification.date);

        // Welcome notifications show the app name and logo as sender; others use the originator,
        // or an empty user when none is set.
        if (notification.type == Notification.Type.WELCOME) {
            Context context = AppContext.getInstance().getAppContext();
            user = new UserViewModel();
            user.fullName = context.getString(R.string.app_name);
            user.avatarUrl = UriUtils.getResourceUri(context, R.drawable.capsurelogo).toString();
        } else if (notification.originator != null)
            user = new UserViewModel(notification.originator, dataManager);
        else {
            user = new UserViewModel();
        }

        this.read.set(notification.read);

        // Without meta, the media uris, moment, comment and group all stay null.
        if (notification.meta != null) {
            // media items
            this.thumbnailUri = UriUtils.parse(notification.meta.thumbnailUrl);
            this.videoUri = UriUtils.parse(notification.meta.videoUrl);
            this.audioUri = UriUtils.parse(notification.meta.audioUrl);

            // related model
            if (notification.meta.moment != null)
                this.moment = new MomentViewModel(notification.meta.moment, dataManager);
            if (notification.meta.comment != null)
                this.commentItem = new CommentViewModel(notification.meta.comment, dataManager);

            // group
            if (notification.meta.groupId != null) {
                if (notification.meta.group != null)
                    this.group = new GroupViewModel(notification.meta.group, dataManager);
                else {
                    // Only the group id is present here, so the group is looked up through
                    // GroupViewModel.load.
                    this.group = GroupViewModel.load(notification.meta.groupId, dataManager);
                }
            }
        }
        this.notification = notification;
    }

    /**
     * Turns a pending invitation into an answered one in place: new message and date, current user
     * removed from invitedUsers, then re-rendered. Requires meta and meta.group to be non-null.
     */
    public void answerInvitation(String message, DataManager manager) {
        Notification notification = this.getNotification();
        notification.message = message;
        notification.date = new Date();
        notification.meta.group.invitedUsers.remove(manager.getCurrentUserName());
        notification.type = Notification.Type.ANSWERED_INVITATION;
        // Re-binding rebuilds message and link from the new text and ANSWERED_INVITATION type; the
        // relative time is refreshed from the new date just after.
        bindNotification(this.getNotification(), manager);
        this.time = DateUtils.formatTimeAgo(notification.date);
        this.read.set(true);
    }

    public boolean isActionable() {
        DataManager manager = DataManager.getInstance();
        // Uses the DataManager singleton: true for an invitation still listing the current user
        // that does not come from a blocked originator.
        return this.isPendingInvitation(manager) && !this.isDismissed(manager);
    }

    public String getAcceptLabel() {
        // Accept, decline and block labels exist only for INVITATION notifications; every other
        // type returns null.
        if (notification.type == Notification.Type.INVITATION) {
            return AppContext.getInstance().getString(R.string.activity_feed_accept);
        }
        return null;
    }

    public String getDeclineLabel() {
        if (notification.type == Notification.Type.INVITATION) {
            return AppContext.getInstance().getString(R.string.activity_feed_decline);
        }
        return null;
    }

    public String getBlockLabel() {
        if (notification.type == Notification.Type.INVITATION) {
            return AppContext.getInstance().getString(R.string.activity_feed_block);
        }
        return null;
    }

    /**
     * The icon beside the group name: a speech bubble for comments, mentions and chat messages,
     * none (0) for the other types.
     */
    public int getIcon() {
        Notification.Type type = notification.type;
        if (type == Notification.Type.COMMENT || type == Notification.Type.MENTION || type == Notification.Type.MESSAGE) {
            return R.drawable.ic_comment;
        }
        return 0;
    }

    public String getSubtitle() {
        String subtitle = null;
        // A resolved group's name wins; otherwise highlightedText is used only when meta names a
        // group id, and null is returned in all other cases.
        if (group != null) {
            subtitle = group.name.get();
        } else if (notification.meta != null && notification.meta.groupId != null) {
            if (highlightedText != null) {
                subtitle = highlightedText;
            }
        }
        return subtitle;
    }

    public int getBackgroundColor() {
        // Light grey is the default when no group model was built; otherwise the group's color
        // field is used.
        int color = AppContext.getInstance().getColor(R.color.backgroundLightGrey);
        if (group != null) {
            color = group.color.get();
        }
        return color;
    }

    public void bindNotification(Notification notification, DataManager dataManager) {
        Spannable originatorText = null;
        String resourceText = notification.message;
        // The bold sender prefix is added for welcome notifications and for originators with a
        // name; only then is the message's first character lowercased so it continues the
        // sentence, e.g. "Name liked your moment" from "Liked your moment".
        if ((notification.type == Notification.Type.WELCOME) || (notification.originator != null && notification.originator.name != null)) {
            if (notification.type == Notification.Type.WELCOME) {
                originatorText = new SpannableString(AppContext.getInstance().getString(R.string.app_name));
            } else {
                originatorText = new SpannableString(notification.originator.name);
            }
            originatorText.setSpan(new StyleSpan(Typeface.BOLD), 0, originatorText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (resourceText.length() > 1) {
                resourceText = resourceText.substring(0, 1).toLowerCase()
                        + resourceText.substring(1);
            }
        }
        // Brace positions are found in notification.message, before the braces are stripped from
        // resourceText.
        int start = notification.message.indexOf('{');
        int stop = notification.message.indexOf('}');

        Spannable resourceSpan;
        // Only the first brace pair is used, and it needs a '{' that is not the last character;
        // every brace is then stripped from the text.
        if (start != -1 && stop != -1 && start < (notification.message.length() - 1)) {
            highlightedText = notification.message.substring(start + 1, stop);
            resourceText = resourceText.replace("{", "").replace("}", "");
            resourceSpan = new SpannableString(resourceText);
            // Removing '{' shifts the enclosed text left by one, so the bold range is start to
            // stop - 1; for "joined {Trip}" start is 7 and stop 12, and "Trip" occupies 7 to 11 in
            // "joined Trip".
            resourceSpan.setSpan(new StyleSpan(Typeface.BOLD), start, stop - 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            resourceSpan = new SpannableString(resourceText);
        }
        if (originatorText != null) {
            message = TextUtils.concat(originatorText, " ", resourceSpan);
        } else {
            message = resourceSpan;
        }

        link = notification.resolveLink(false, dataManager);
    }

    public boolean isPendingInvitation(DataManager manager) {
        try {
            // A missing meta or group throws NullPointerException here, which is caught and
            // reported as not pending.
            if (this.notification.type == Notification.Type.INVITATION && this.notification.meta.group.isInvited(manager.getCurrentUserName())) {
                return true;
            }
        } catch (NullPointerException e) {
            // no worries
        }
        return false;
    }

    public boolean isDismissed(DataManager manager) {
        User user = manager.getUser();
        // Needs a current user; the blocked-user list doubles as the dismissed set, so an
        // invitation counts as dismissed when its originatorId is in it, and a null list means
        // none.
        ArrayList<String> dismissedInvites = user.blockedUsers;
        return dismissedInvites != null && dismissedInvites.contains(this.notification.originatorId);
    }

    public Notification getNotification() {
        return this.notification;
    }

    @Override
    public ObservableField<Uri> getAudioUri() {
        return new ObservableField<Uri>(this.audioUri);
    }

    @Override
    public ObservableField<String> getCaption() {
        return new ObservableField<>("");
    }
}
