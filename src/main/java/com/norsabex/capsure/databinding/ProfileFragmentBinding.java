/*
 * Concrete binding for the profile screen. The constructors map 21 tagged views, create twelve
 * ClickForwarder listeners and invalidate everything. setViewModel and setPresenter store their
 * object, set a dirty bit and request a rebind. Each of the model's four ObservableFields is
 * watched through a registration slot, and a change in one sets only its own bit through
 * onFieldChange. executeBindings snapshots the bits, derives texts, colors and visibilities only
 * for the groups whose mask is hit, moves the registrations onto the current model, and then
 * writes each view group under the same mask.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.ProfilePresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * Binds a ProfileViewModel and a ProfilePresenter to the 21 views of the profile layout. Clicks go
 * through ClickForwarder ids 1 to 12 into onCallbackClick, which reads the presenter only when the
 * click happens.
 */
public class ProfileFragmentBinding extends AbstractProfileBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every mapped view is found by its binding tag rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // bits 0x1-0x8: observable fields, 0x10: presenter, 0x20: view model, 0x40: listeners
    private long dirtyFlags = -1L;

    private final LinearLayout rootLayout;

    private final FrameLayout avatarFrame;

    private final TextView pageCountText;

    private final LinearLayout accountLayout;

    private final TextView planText;

    private final LinearLayout upgradeLayout;

    private final TextView documentCountText;

    private final TextView shareText;

    private final View dividerView;

    private final TextView manageText;

    private final TextView logoutText;

    private final TextView helpText;

    private final InitialsImageView initialsImage;

    private final TextView nameText;

    private final TextView emailText;

    private final TextView labelText;

    private final TextView statusText;

    private final TextView renewText;

    private final LinearLayout settingsLayout;

    private final TextView countText;

    private final LinearLayout signOutLayout;

    /**
     * There are twelve ClickForwarder instances, one per clickable view, and each carries a fixed
     * id that onClick switches on.
     */
    private final View.OnClickListener avatarFrameClick;

    private final View.OnClickListener emailClick;

    private final View.OnClickListener signOutClick;

    private final View.OnClickListener logoutClick;

    private final View.OnClickListener helpClick;

    private final View.OnClickListener settingsClick;

    private final View.OnClickListener shareClick;

    private final View.OnClickListener manageClick;

    private final View.OnClickListener labelClick;

    private final View.OnClickListener accountClick;

    private final View.OnClickListener renewClick;

    private final View.OnClickListener upgradeClick;

    public ProfileFragmentBinding(DataBindingComponent bindingComponent,
                           View root) {
        // 21 is the number of views, so bindings holds indices 0 to 20. The layout has no includes
        // and no views mapped only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ProfileFragmentBinding(DataBindingComponent bindingComponent,
                            View root, Object[] bindings
    ) {
        // 4 is the number of observable slots. Slot ids 0 to 3 match both the updateRegistration
        // calls and the cases in onFieldChange.
        super(bindingComponent, root, 4
        );

        rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        rootLayout.setTag(null);
        avatarFrame = (FrameLayout) bindings[1];
        avatarFrame.setTag(null);
        // The array indices do not follow declaration order: 10 to 20 are interleaved with 2 to 9,
        // so each cast must match the view at that index.
        pageCountText = (TextView) bindings[10];
        pageCountText.setTag(null);
        accountLayout = (LinearLayout) bindings[11];
        accountLayout.setTag(null);
        planText = (TextView) bindings[12];
        planText.setTag(null);
        upgradeLayout = (LinearLayout) bindings[13];
        upgradeLayout.setTag(null);
        documentCountText = (TextView) bindings[14];
        documentCountText.setTag(null);
        shareText = (TextView) bindings[15];
        shareText.setTag(null);
        dividerView = (View) bindings[16];
        dividerView.setTag(null);
        manageText = (TextView) bindings[17];
        manageText.setTag(null);
        logoutText = (TextView) bindings[18];
        logoutText.setTag(null);
        helpText = (TextView) bindings[19];
        helpText.setTag(null);
        initialsImage = (InitialsImageView) bindings[2];
        initialsImage.setTag(null);
        nameText = (TextView) bindings[20];
        nameText.setTag(null);
        emailText = (TextView) bindings[3];
        emailText.setTag(null);
        labelText = (TextView) bindings[4];
        labelText.setTag(null);
        statusText = (TextView) bindings[5];
        statusText.setTag(null);
        renewText = (TextView) bindings[6];
        renewText.setTag(null);
        settingsLayout = (LinearLayout) bindings[7];
        settingsLayout.setTag(null);
        countText = (TextView) bindings[8];
        countText.setTag(null);
        signOutLayout = (LinearLayout) bindings[9];
        signOutLayout.setTag(null);
        // setRootTag stores this binding on the root view once the child tags are cleared.
        setRootTag(root);
        // listeners
        avatarFrameClick = new ClickForwarder(this, 1);
        // The id, not the field name, decides which presenter method runs. For example
        // settingsClick (5) calls openUserMoments and logoutClick (11) calls openSettings.
        emailClick = new ClickForwarder(this, 2);
        signOutClick = new ClickForwarder(this, 6);
        // The full routing is avatarFrame 1 openMomentCapture, emailText 2 openNameSettings,
        // labelText 3 openUsernameSettings, renewText 4 openPremiumInfo, settingsLayout 5
        // openUserMoments, signOutLayout 6 openLikedMoments, accountLayout 7 openMembership,
        // upgradeLayout 8 openBlockedUsers, shareText 9 openEarnMembership, manageText 10
        // openTrialOffer, logoutText 11 openSettings and helpText 12 openHelp.
        logoutClick = new ClickForwarder(this, 11);
        helpClick = new ClickForwarder(this, 12);
        settingsClick = new ClickForwarder(this, 5);
        shareClick = new ClickForwarder(this, 9);
        manageClick = new ClickForwarder(this, 10);
        labelClick = new ClickForwarder(this, 3);
        accountClick = new ClickForwarder(this, 7);
        renewClick = new ClickForwarder(this, 4);
        upgradeClick = new ClickForwarder(this, 8);
        // The constructor ends with a full invalidation so the first pass fills every view and
        // attaches every listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone is enough because it is part of every mask in executeBindings (0x6f,
            // 0x60, 0x61, 0x62, 0x64, 0x68 and 0x40). Assigning instead of OR-ing drops other
            // pending bits, which this value already covers.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable ids 25 and 11 are accepted. Any other id returns false and nothing is
            // stored.
            case BR.presenter:
                setPresenter((ProfilePresenter) variable);
                return true;
            case BR.viewModel:
                // A value of another type throws ClassCastException in the cast; null is stored
                // and bound as an empty model.
                setViewModel((com.norsabex.capsure.views.models.ProfileViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(ProfilePresenter Presenter) {

        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        // Bit 0x10 is in none of the executeBindings masks, so a new presenter re-renders nothing.
        // It only changes which object later clicks reach.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(ProfileViewModel ViewModel) {

        // Bit 0x20 is in every view-model mask. Swapping the model refreshes all bound views and
        // moves the four observable registrations onto the new model's fields.
        this.profile = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 firstCount, 1 secondCount, 2
        // thirdCount, 3 avatarUri. Unknown slots return false and schedule nothing.
        switch (localFieldId) {
            case 0:
                // The casts hold because slots 0 to 2 are only ever registered with Integer fields
                // and slot 3 with a Uri field.
                return onChangeFirstCount((ObservableField<Integer>) object, fieldId);
            case 1:
                return onChangeSecondCount((ObservableField<Integer>) object, fieldId);
            case 2:
                return onChangeThirdCount((ObservableField<Integer>) object, fieldId);
            case 3:
                return onChangeAvatarUri((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFirstCount(ObservableField<Integer> firstCount, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0, a whole-value change, marks the bit. Any other property id returns
            // false.
            case BR._all: {
                synchronized (this) {
                    // 0x1 belongs only to the 0x61 group among the write masks, so only
                    // documentCountText is rewritten.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSecondCount(ObservableField<Integer> secondCount, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // 0x2 belongs to 0x62, so only countText's text and visibility are recomputed
                    // and rewritten.
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeThirdCount(ObservableField<Integer> thirdCount, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // 0x4 belongs to 0x64, so only pageCountText's text and visibility are
                    // recomputed and rewritten.
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeAvatarUri(ObservableField<Uri> avatarUri, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    // 0x8 belongs to 0x68, so only the avatar uri is re-read and rebound.
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets its bits again and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProfilePresenter presenter = this.presenter;
        ProfileViewModel profile = this.profile;
        String fullName;
        String memberName;
        int initialsColor;
        String planLabel;
        String statusLabel;
        int freeAccountVisibility;
        Drawable statusBackground;
        String username;
        String thirdCountText;
        String secondCountText;
        String premiumExt;
        int secondCountVisibility;
        int thirdCountVisibility;
        Uri avatarUri;
        String firstCountText;
        // 0x6f is listeners, view model and the four field bits. Presenter-only changes skip the
        // whole computation.
        if ((dirtyFlags & 0x6fL) != 0) {
            // A 0x20 or 0x40 bit means the model was swapped or everything was invalidated. Only
            // then are the model's plain fields re-read.
            long profileDirtyFlags = dirtyFlags & 0x60L;
            if (profileDirtyFlags != 0) {
                boolean isPremium;
                // A null model leaves every text null and isPremium false, so the free-account
                // label, background and views are shown.
                if (profile != null) {
                    fullName = profile.fullName;
                    memberName = profile.shortName;
                    username = profile.username;
                    isPremium = profile.isActive;
                    initialsColor = profile.rank;
                    premiumExt = profile.memberSince;
                } else {
                    username = null;
                    isPremium = false;
                    initialsColor = 0;
                    fullName = null;
                    memberName = null;
                    premiumExt = null;
                }
                if (profileDirtyFlags != 0) {
                    if (isPremium) {
                        dirtyFlags = dirtyFlags | 0x100L | 0x400L | 0x1000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80L | 0x200L | 0x800L;
                    }
                }
                // getDrawableFromResource resolves the drawable through statusText: green rounded
                // for premium, primary rounded for free.
                statusBackground = getDrawableFromResource(statusText, isPremium
                        ? R.drawable.shape_green_rounded_bg
                        : R.drawable.shape_primary_rounded_bg);
                // planText and statusText receive the same string resource, each looked up through
                // its own view's resources.
                planLabel = isPremium
                        ? planText.getResources().getString(R.string.profile_account_premium)
                        : planText.getResources().getString(R.string.profile_account_free);
                statusLabel = isPremium
                        ? statusText.getResources().getString(R.string.profile_account_premium)
                        : statusText.getResources().getString(R.string.profile_account_free);
                // Free accounts show the divider, manageText and renewText. Premium accounts set
                // all three to GONE.
                boolean isFree = !isPremium;
                if ((dirtyFlags & 0x60L) != 0) {
                    if (isFree) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                freeAccountVisibility = isFree ? View.VISIBLE : View.GONE;
            } else {
                // Reached when only the field bits 0x1 to 0x8 are set. These null and zero values
                // are never written, because the 0x60 write block below is skipped.
                username = null;
                statusLabel = null;
                freeAccountVisibility = 0;
                statusBackground = null;
                initialsColor = 0;
                fullName = null;
                memberName = null;
                planLabel = null;
                premiumExt = null;
            }
            // Re-registering on every relevant pass moves slot 0 to the current model's field. A
            // null model passes null, which leaves the slot with no field to watch.
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableField<Integer> firstCount = null;
                if (profile != null) {
                    firstCount = profile.friendCount;
                }
                updateRegistration(0, firstCount);
                // safeUnbox turns a null field or null value into 0, so the text reads "0" rather
                // than "null".
                firstCountText = String.valueOf(ViewDataBinding.safeUnbox(firstCount != null ? firstCount.get() : null));
            } else {
                firstCountText = null;
            }
            long secondCountDirtyFlags = dirtyFlags & 0x62L;
            if (secondCountDirtyFlags != 0) {
                ObservableField<Integer> secondCount = null;
                if (profile != null) {
                    secondCount = profile.momentCount;
                }
                updateRegistration(1, secondCount);
                // Example: momentCount holding 3 gives the text "3" and VISIBLE, while a field
                // holding null gives "0" and GONE.
                int secondCountValue = ViewDataBinding.safeUnbox(secondCount != null ? secondCount.get() : null);
                secondCountText = String.valueOf(secondCountValue);
                // Only a count above 0 shows countText. With 0 or a negative value the text is
                // still set but the view is GONE.
                boolean hasSecondCount = secondCountValue > 0;
                if (secondCountDirtyFlags != 0) {
                    if (hasSecondCount) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                secondCountVisibility = hasSecondCount ? View.VISIBLE : View.GONE;
            } else {
                // 0 is View.VISIBLE, but this value is only used when the 0x62 write block is
                // skipped.
                secondCountVisibility = 0;
                secondCountText = null;
            }
            long thirdCountDirtyFlags = dirtyFlags & 0x64L;
            if (thirdCountDirtyFlags != 0) {
                ObservableField<Integer> thirdCount = null;
                if (profile != null) {
                    thirdCount = profile.pointCount;
                }
                updateRegistration(2, thirdCount);
                int thirdCountValue = ViewDataBinding.safeUnbox(thirdCount != null ? thirdCount.get() : null);
                // Same rule for thirdCount: a value of 0 or less hides pageCountText.
                boolean hasThirdCount = thirdCountValue > 0;
                thirdCountText = String.valueOf(thirdCountValue);
                if (thirdCountDirtyFlags != 0) {
                    if (hasThirdCount) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // Example: pointCount holding 5 gives "5" and VISIBLE, while 0 gives "0" with
                // pageCountText GONE.
                thirdCountVisibility = hasThirdCount ? View.VISIBLE : View.GONE;
            } else {
                thirdCountText = null;
                thirdCountVisibility = 0;
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<Uri> profileAvatarUri = null;
                if (profile != null) {
                    profileAvatarUri = profile.avatarUri;
                }
                // A null model registers null for slot 3 and binds a null uri below.
                updateRegistration(3, profileAvatarUri);
                avatarUri = profileAvatarUri != null ? profileAvatarUri.get() : null;
            } else {
                avatarUri = null;
            }
        } else {
            // Presenter-only passes end up here, and no write block below matches, because every
            // write mask contains a bit from 0x6f and none contains 0x10.
            thirdCountVisibility = 0;
            thirdCountText = null;
            premiumExt = null;
            username = null;
            statusLabel = null;
            freeAccountVisibility = 0;
            statusBackground = null;
            firstCountText = null;
            initialsColor = 0;
            fullName = null;
            memberName = null;
            planLabel = null;
            avatarUri = null;
            secondCountText = null;
            secondCountVisibility = 0;
        }
        // The listeners are final and depend on nothing else, so they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x40L) != 0) {
            avatarFrame.setOnClickListener(avatarFrameClick);
            accountLayout.setOnClickListener(accountClick);
            this.upgradeLayout.setOnClickListener(upgradeClick);
            this.shareText.setOnClickListener(shareClick);
            this.manageText.setOnClickListener(manageClick);
            logoutText.setOnClickListener(logoutClick);
            helpText.setOnClickListener(helpClick);
            emailText.setOnClickListener(emailClick);
            this.labelText.setOnClickListener(labelClick);
            renewText.setOnClickListener(renewClick);
            this.settingsLayout.setOnClickListener(settingsClick);
            signOutLayout.setOnClickListener(signOutClick);
        }
        // thirdCount feeds pageCountText, firstCount feeds documentCountText and secondCount feeds
        // countText.
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.pageCountText, thirdCountText);
            this.pageCountText.setVisibility(thirdCountVisibility);
        }
        // Everything derived from the model's plain fields is written together, so a model swap or
        // full refresh rewrites all of these views even when values are unchanged.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindingAdapter.setText(planText, planLabel);
            this.dividerView.setVisibility(freeAccountVisibility);
            this.manageText.setVisibility(freeAccountVisibility);
            // rank supplies the initials fallback color and shortName the initials text.
            InitialsImageView.bindFallbackColor(this.initialsImage, initialsColor);
            InitialsImageView.bindFallbackName(this.initialsImage, memberName);
            // The pairings follow the model fields, not the view names: nameText shows premiumExt,
            // emailText shows fullName and labelText shows username.
            TextViewBindingAdapter.setText(nameText, premiumExt);
            TextViewBindingAdapter.setText(emailText, fullName);
            TextViewBindingAdapter.setText(this.labelText, username);
            // The background and the text both come from the same isPremium branch, so they always
            // agree.
            ViewBindingAdapter.setBackground(this.statusText, statusBackground);
            TextViewBindingAdapter.setText(this.statusText, statusLabel);
            renewText.setVisibility(freeAccountVisibility);
        }
        // A firstCount change (0x1) rewrites only this text; unlike the other two counts, it has
        // no visibility rule.
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.documentCountText, firstCountText);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // When both groups fire in one pass, this runs after the 0x60 block has set the
            // fallback color and name.
            InitialsImageView.bindUri(this.initialsImage, avatarUri);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(countText, secondCountText);
            // The text is set even when the view becomes GONE, so it is already current if the
            // count later rises above 0.
            countText.setVisibility(secondCountVisibility);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void onClick(int sourceId, android.view.View callbackArg) {
        // The presenter is read fresh on each click. While it is null every click is ignored, as
        // is any sourceId outside 1 to 12.
        com.norsabex.capsure.presenters.ProfilePresenter profilePresenter = this.presenter;
        boolean presenterJavaLangObjectNull = false;
        // profilePresenter != null
        presenterJavaLangObjectNull = (profilePresenter) != (null);

        // Each case only forwards to the presenter; the constructor's listener table shows which
        // view sends each id.
        switch (sourceId) {
            case (1): {
                if (presenterJavaLangObjectNull) {
                    // Id 1 is sent by avatarFrame.
                    profilePresenter.openMomentCapture();
                }
                break;
            }
            case (2): {
                if (presenterJavaLangObjectNull) {
                    // Id 2 is sent by emailText.
                    profilePresenter.openNameSettings();
                }
                break;
            }
            case (3): {
                if (presenterJavaLangObjectNull) {
                    // Id 3 is sent by labelText.
                    profilePresenter.openUsernameSettings();
                }
                break;
            }
            case (4): {
                if (presenterJavaLangObjectNull) {
                    // Id 4 is sent by renewText.
                    profilePresenter.openPremiumInfo();
                }
                break;
            }
            case (5): {
                if (presenterJavaLangObjectNull) {
                    // Id 5 is sent by settingsLayout.
                    profilePresenter.openUserMoments();
                }
                break;
            }
            case (6): {
                if (presenterJavaLangObjectNull) {
                    // Id 6 is sent by signOutLayout.
                    profilePresenter.openLikedMoments();
                }
                break;
            }
            case (7): {
                if (presenterJavaLangObjectNull) {
                    // Id 7 is sent by accountLayout.
                    profilePresenter.openMembership();
                }
                break;
            }
            case (8): {
                if (presenterJavaLangObjectNull) {
                    // Id 8 is sent by upgradeLayout.
                    profilePresenter.openBlockedUsers();
                }
                break;
            }
            case (9): {
                if (presenterJavaLangObjectNull) {
                    // Id 9 is sent by shareText.
                    profilePresenter.openEarnMembership();
                }
                break;
            }
            case (10): {
                if (presenterJavaLangObjectNull) {
                    // Id 10 is sent by manageText.
                    profilePresenter.openTrialOffer();
                }
                break;
            }
            case (11): {
                if (presenterJavaLangObjectNull) {
                    // Id 11 is sent by logoutText.
                    profilePresenter.openSettings();
                }
                break;
            }
            case (12): {
                if (presenterJavaLangObjectNull) {
                    // Id 12 is sent by helpText.
                    profilePresenter.openHelp();
                }
                break;
            }
        }
    }

}
