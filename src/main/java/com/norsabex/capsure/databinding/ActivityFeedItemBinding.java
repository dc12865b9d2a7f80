/*
 * Fills a feed card from one NotificationViewModel: avatar, group name, title and time, moment
 * preview indicators, a quoted comment with an included audio player, and invite buttons. Setters
 * and observable-field callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes the flags, derives values into locals and writes only the views whose
 * masks match. Along the way it calls updateRegistration, so each observed slot follows a field of
 * the current view model, moment or comment. Clicks come back through ClickForwarder ids and reach
 * whichever presenter is set at click time.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.NotificationsPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.NotificationViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.norsabex.capsure.views.widgets.InitialsImageView;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

import java.util.ArrayList;

/**
 * Binds a NotificationViewModel into the feed card layout and forwards clicks to a
 * NotificationsPresenter. Each bit of mDirtyFlags below 0x1000 is one source. Higher bits record
 * which side of a condition was taken, so later steps evaluate only the branches they need.
 */
public class ActivityFeedItemBinding extends com.norsabex.capsure.databinding.FeedCardBinding implements ClickForwarder.ClickCallback {

    /**
     * The included audio player sits in container view 15 and takes binding slot 17. Views 18 to
     * 21 carry only ids and get no bound values.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    static {
        // 22 is the total number of view slots mapped from the layout. It must match the count
        // passed to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(22);
        includes.setIncludes(15,
                new String[] {"view_audio_player_grey"},
                new int[] {17},
                new int[] {R.layout.view_audio_player_grey});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.layout_moment_preview, 18);
        viewsWithIds.put(R.id.layout_avatar_and_text, 19);
        viewsWithIds.put(R.id.layout_group_name, 20);
        viewsWithIds.put(R.id.layout_actions, 21);
    }
    // views
    private final FeedPhotoImageView photoImage;
    /**
     * Shown only for a moment of type VIDEO. Its visibility is set with the other view-model
     * values and follows the moment's type, not the avatar.
     */
    private final ImageView avatarIcon;
    /**
     * Visible only for a PHOTO moment whose media URI field holds a value. It is rewritten
     * whenever mediaUri or the view model changes.
     */
    private final ImageView playIcon;
    /**
     * Displays the "+n" extra-item count and is made visible only when the moment's type is MULTI.
     */
    private final TextView labelText;
    /**
     * Visible when the moment's preview URI field holds no value but its media URI field does.
     */
    private final ImageView typeIcon;
    /**
     * Visible only for a moment with no preview URI value, no media URI value and a null items
     * list.
     */
    private final ImageView moreIcon;
    /**
     * Visible while the view model's read field is not true, so it marks unread notifications.
     */
    private final View divider;
    /**
     * Carries the decline label and shares the pending-invite visibility; a click calls
     * rejectInvite.
     */
    private final AppCompatButton commentButton;
    /**
     * Carries the accept label and shares the pending-invite visibility; a click calls
     * acceptInvite.
     */
    private final AppCompatButton shareButton;
    /**
     * Shows the comment text wrapped in quotes and receives the link listener through
     * bindMomentListener.
     */
    private final MomentLinksTextView linksText;
    /**
     * Shows the view model's subtitle with an icon and a color that depends on whether the
     * notification has a group; a click calls openGroup.
     */
    private final TextView nameText;
    /**
     * The card's root view; a click on it calls handleAppConfig.
     */
    private final RelativeLayout rootLayout;
    /**
     * Carries the block label and shares the pending-invite visibility; a click calls blockInvite.
     */
    private final AppCompatButton likeButton;
    // listeners
    private final View.OnClickListener mCallback2;
    /**
     * Each of these is a ClickForwarder whose constructor id picks a case in onClick. The number
     * in the field name is not that id: mCallback8 forwards id 4 and mCallback3 forwards id 1, for
     * example.
     */
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback7;
    // one bit per observed field or variable; 0x800 requests a full rebind
    private long mDirtyFlags = -1L;
    /**
     * Maps the inflated tree into a 22-slot array, with the include in slot 17 and the id-only
     * views in slots 18 to 21, then hands it to the private constructor, which casts each slot.
     */
    public ActivityFeedItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, includes, viewsWithIds));
    }
    /**
     * Private, so callers always go through the public constructor, which builds the array with
     * the matching includes and id table.
     */
    private ActivityFeedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable slots, matching cases 0 to 6 in onFieldChange and the
        // slots passed to updateRegistration.
        super(bindingComponent, root, 7
                , (InitialsImageView) bindings[7]
                , (LinearLayout) bindings[21]
                , (com.norsabex.capsure.databinding.AudioPlayerBinding) bindings[17]
                , (LinearLayout) bindings[19]
                , (FrameLayout) bindings[20]
                , (LinearLayout) bindings[15]
                , (FrameLayout) bindings[18]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                );
        // Clearing the tags used to locate bound views stops them from being matched again on a
        // later mapping.
        this.avatar.setTag(null);
        this.badge.getRoot().setTag(null);
        // Views bound only by this class are pulled from the array here. The views passed to super
        // belong to the base class and are reached through its fields, such as avatar, badge,
        // titleText and subtitleText.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.photoImage = (FeedPhotoImageView) bindings[1];
        this.photoImage.setTag(null);
        this.nameText = (TextView) bindings[11];
        this.nameText.setTag(null);
        this.likeButton = (AppCompatButton) bindings[12];
        this.likeButton.setTag(null);
        this.commentButton = (AppCompatButton) bindings[13];
        this.commentButton.setTag(null);
        this.shareButton = (AppCompatButton) bindings[14];
        this.shareButton.setTag(null);
        this.linksText = (MomentLinksTextView) bindings[16];
        this.linksText.setTag(null);
        this.avatarIcon = (ImageView) bindings[2];
        this.avatarIcon.setTag(null);
        this.playIcon = (ImageView) bindings[3];
        this.playIcon.setTag(null);
        this.typeIcon = (ImageView) bindings[4];
        this.typeIcon.setTag(null);
        this.moreIcon = (ImageView) bindings[5];
        this.moreIcon.setTag(null);
        this.labelText = (TextView) bindings[6];
        this.labelText.setTag(null);
        this.divider = (View) bindings[8];
        this.divider.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Links the root view to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // listeners
        mCallback2 = new ClickForwarder(this, 3);
        mCallback8 = new ClickForwarder(this, 4);
        mCallback3 = new ClickForwarder(this, 1);
        mCallback9 = new ClickForwarder(this, 2);
        mCallback4 = new ClickForwarder(this, 7);
        mCallback6 = new ClickForwarder(this, 5);
        mCallback7 = new ClickForwarder(this, 6);
        // Marks everything dirty, so the first pass binds every view and attaches the listeners.
        invalidateAll();
    }
    /**
     * Replaces, rather than ORs, the flags with the full-rebind bit, which alone makes every mask
     * below match. The included audio player is invalidated too so it rebinds in the same pass.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent executeBindings, which reads and clears
        // it under the same monitor.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        badge.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work in the included audio player also counts as pending here.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (badge.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids must be the same ones passed to notifyPropertyChanged in the setters. Returns false for
     * any id this layout does not use, so the caller can tell the variable was ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.photoHandler == variableId) {
            setPhotoCallback((FeedPhotoImageView.ObservableIntProvider) variable);
        }
        else if (BR.linkListener == variableId) {
            setLinkCallback((LinksTextView.LinkClickListener) variable);
        }
        else if (BR.presenter == variableId) {
            setPresenter((NotificationsPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((NotificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPhotoCallback(FeedPhotoImageView.ObservableIntProvider PhotoCallback) {
        // Only stores the provider: no dirty bit, no notifyPropertyChanged and no rebind follow,
        // and executeBindings does not read mPhotoCallback.
        this.mPhotoCallback = PhotoCallback;
    }
    /**
     * Sets 0x100, which reruns only the link binding on linksText (mask 0x900).
     */
    @Override
    public void setLinkCallback(LinksTextView.LinkClickListener LinkCallback) {
        this.mLinkCallback = LinkCallback;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.linkListener);
        super.requestRebind();
    }
    /**
     * The presenter is read only inside onClick, so 0x200 falls outside every mask that
     * executeBindings tests. A new presenter changes no view and is used from the next click on.
     */
    @Override
    public void setPresenter(NotificationsPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setViewModel(NotificationViewModel ViewModel) {
        // 0x400 lies inside the 0xc00 mask. The next pass therefore recomputes every value taken
        // from the view model, re-registers the read, comment text and cover slots against the new
        // model's fields, and rewrites those views.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration. Each handler marks only its own bit,
     * and an unknown slot returns false so no rebind is scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each cast matches what executeBindings registered in that slot: Uri fields in 0,
                // 2, 5 and 6, the Boolean read field in 3, and the String comment text in 4.
                return onChangeImageUri((ObservableField<Uri>) object, fieldId);
            case 1 :
                return onChangeAudioPlayer((com.norsabex.capsure.databinding.AudioPlayerBinding) object, fieldId);
            case 2 :
                return onChangeMediaUri((ObservableField<Uri>) object, fieldId);
            case 3 :
                return onChangeRead((ObservableField<Boolean>) object, fieldId);
            case 4 :
                return onChangeText((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeCoverUri((ObservableField<Uri>) object, fieldId);
            case 6 :
                return onChangeCommentMediaUri((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeImageUri(ObservableField<Uri> ImageUri, int fieldId) {
        // Only fieldId 0, a whole-value change, marks the field dirty. Any other property id
        // returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is the included audio player binding. Its bit 0x2 lies outside every mask that
     * executeBindings tests, so a change reported here schedules a pass that writes no view of
     * this layout. executeBindingsOn at the end of that pass still flushes the include itself.
     */
    private boolean onChangeAudioPlayer(com.norsabex.capsure.databinding.AudioPlayerBinding AudioPlayer, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMediaUri(ObservableField<Uri> MediaUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRead(ObservableField<Boolean> Read, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 holds the current comment's text field. 0x10 reruns only the comment-text chain,
     * which ends in linksText's text and visibility (mask 0xc10).
     */
    private boolean onChangeText(ObservableField<String> Text, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCoverUri(ObservableField<Uri> CoverUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 holds the comment's audio URI field; 0x40 reruns only the audio player's visibility
     * (mask 0xc40).
     */
    private boolean onChangeCommentMediaUri(ObservableField<Uri> CommentMediaUri, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock before any work. A change that arrives
        // during this pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Fields are copied to locals so one pass sees a single consistent set of variables, even
        // if a setter runs during binding.
        LinksTextView.LinkClickListener linkCallback = mLinkCallback;
        NotificationsPresenter presenter = mPresenter;
        NotificationViewModel viewModel = mViewModel;
        int showMoreIcon = 1;
        // Stays null unless the media URI field is actually read below, so any case that skips
        // that read counts as having no media.
        Uri mediaUri = null;
        int avatarColor;
        CommentViewModel commentItem;
        int hasCommentItem;
        MomentViewModel moment;
        String commentText;
        ArrayList<MediaItemViewModel> mediaItems;
        int hasMoment;
        String itemCountText;
        int icon;
        int dividerVisibility;
        CharSequence subtitle;
        String declineLabel;
        String acceptLabel;
        String groupName;
        Uri avatarUri;
        String quotedCommentText;
        CharSequence title;
        int groupNameColor;
        String shortName;
        String blockLabel;
        int groupNameVisibility;
        Uri coverUri;
        int buttonsVisibility;
        // The mask 0xc7d is every source bit that feeds a derived value: the view model (0x400), a
        // full rebind (0x800), and the observed fields imageUri, mediaUri, read, comment text,
        // coverUri and comment media (0x1, 0x4, 0x8, 0x10, 0x20, 0x40). The audio player (0x2),
        // link callback (0x100) and presenter (0x200) are left out because none of them changes a
        // computed value here.
        if ((0xc7dL & dirtyFlags) != 0L) {
            // Trace for a read-field change alone. dirtyFlags is 0x8, and 0xc7d & 0x8 is nonzero,
            // so the outer block runs. viewModelChanged is 0, so only the read step does work, and
            // at the end only the 0xc08 block writes the divider. After setViewModel, dirtyFlags
            // holds 0x400 and every step runs.
            long viewModelChanged = dirtyFlags & 0xc00L;
            if (viewModelChanged != 0L) {
                boolean pending;
                UserViewModel user;
                GroupViewModel group;
                // With no view model, every value is null or zero and pending is false, which
                // hides the block, decline and accept buttons.
                if (viewModel != null) {
                    icon = viewModel.getIcon();
                    acceptLabel = viewModel.getAcceptLabel();
                    groupName = viewModel.getSubtitle();
                    // title comes from the message field and subtitle from the time field; both
                    // end up in the base class's titleText and subtitleText.
                    title = viewModel.message;
                    blockLabel = viewModel.getBlockLabel();
                    pending = viewModel.isActionable();
                    subtitle = viewModel.time;
                    user = viewModel.user;
                    group = viewModel.group;
                    declineLabel = viewModel.getDeclineLabel();
                } else {
                    title = null;
                    user = null;
                    group = null;
                    subtitle = null;
                    declineLabel = null;
                    acceptLabel = null;
                    groupName = null;
                    blockLabel = null;
                    icon = 0;
                    pending = false;
                }
                // The pending branch bits choose which buttons-visibility value later code relies
                // on.
                if (viewModelChanged != 0L) {
                    if (pending) {
                        dirtyFlags |= 0x80000000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000000L;
                    }
                }
                int hasGroupName;
                if (groupName != null) {
                    hasGroupName = 1;
                } else {
                    hasGroupName = 0;
                }
                // The block, decline and accept buttons are visible only while the invite is
                // pending.
                if (pending) {
                    buttonsVisibility = View.VISIBLE;
                } else {
                    buttonsVisibility = View.GONE;
                }
                int hasGroup;
                if (group != null) {
                    hasGroup = 1;
                } else {
                    hasGroup = 0;
                }
                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (hasGroupName != 0) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xc00L) != 0L) {
                    if (hasGroup != 0) {
                        dirtyFlags |= 0x2000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000L;
                    }
                }
                // The avatar's fallback color is user.rank and its fallback name is the user's
                // shortName. With no user they become 0 and null.
                if (user != null) {
                    avatarUri = user.getAvatarUri();
                    shortName = user.shortName;
                    avatarColor = user.rank;
                } else {
                    shortName = null;
                    avatarUri = null;
                    avatarColor = 0;
                }
                // Example: a null subtitle gives hasGroupName 0, so nameText is GONE and its text
                // is null.
                if (hasGroupName != 0) {
                    groupNameVisibility = View.VISIBLE;
                } else {
                    groupNameVisibility = View.GONE;
                }
                TextView colorView;
                int colorRes;
                // Group rows use textLight and other rows textDark. The color is resolved through
                // nameText's context.
                if (hasGroup != 0) {
                    colorView = this.nameText;
                    colorRes = R.color.textLight;
                } else {
                    colorView = this.nameText;
                    colorRes = R.color.textDark;
                }
                groupNameColor = getColorFromResource(colorView, colorRes);
            } else {
                // These defaults, like the zeros in the later else branches, reach no view. Each
                // is used only when the mask of the block that would write it is clear, here
                // 0xc00.
                title = null;
                shortName = null;
                subtitle = null;
                declineLabel = null;
                acceptLabel = null;
                groupName = null;
                blockLabel = null;
                avatarUri = null;
                groupNameVisibility = 0;
                buttonsVisibility = 0;
                avatarColor = 0;
                icon = 0;
                groupNameColor = 0;
            }
            // 0xc08 means the read flag changed or the view model changed. Re-registering slot 3
            // makes the binding follow the new view model's field.
            long readChanged = dirtyFlags & 0xc08L;
            if (readChanged != 0L) {
                ObservableField<Boolean> read;
                if (viewModel != null) {
                    read = viewModel.read;
                } else {
                    read = null;
                }
                updateRegistration(3, read);
                // safeUnbox turns a null field or null value into false. A missing read flag
                // therefore counts as unread and keeps the divider visible.
                boolean unread = !ViewDataBinding.safeUnbox(read != null ? read.get() : null);
                if (readChanged != 0L) {
                    if (unread) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if (!unread) {
                    // Example: read holding TRUE gives unread false and a GONE divider; read
                    // holding null or FALSE keeps the divider VISIBLE.
                    dividerVisibility = View.GONE;
                } else {
                    dividerVisibility = View.VISIBLE;
                }
            } else {
                dividerVisibility = 0;
            }
            // Entered when the comment text (0x10) or comment media (0x40) changed, or the view
            // model changed.
            if ((0xc50L & dirtyFlags) != 0L) {
                // The comment item is taken fresh from the current view model whenever its text,
                // its media or the view model changed.
                if (viewModel != null) {
                    commentItem = viewModel.commentItem;
                } else {
                    commentItem = null;
                }
                if (commentItem != null) {
                    hasCommentItem = 1;
                } else {
                    hasCommentItem = 0;
                }
                // 0x80000000 records a comment item for the text chain, and 0x80000000000 does the
                // same for the media chain. The hasCommentText test and the slot 6 read further
                // down are gated by these bits.
                if ((dirtyFlags & 0xc10L) != 0L) {
                    if (hasCommentItem != 0) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0xc40L) != 0L) {
                    if (hasCommentItem != 0) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                // Slot 4 tracks the current comment's text. A null comment item drops the
                // registration by passing null.
                if ((dirtyFlags & 0xc10L) != 0L) {
                    ObservableField<String> textField;
                    if (commentItem != null) {
                        textField = commentItem.text;
                    } else {
                        textField = null;
                    }
                    updateRegistration(4, textField);
                    if (textField != null) {
                        commentText = textField.get();
                    } else {
                        commentText = null;
                    }
                    // A null comment produces the literal text "\"null\"". linksText is hidden in
                    // that case (see linksTextVisibility), so that text is never shown.
                    String openQuoted = "\"" + commentText;
                    // Example: comment text hi becomes "hi", with the quote characters part of the
                    // string.
                    quotedCommentText = openQuoted + "\"";
                } else {
                    commentText = null;
                    quotedCommentText = null;
                }
            } else {
                commentText = null;
                commentItem = null;
                quotedCommentText = null;
                hasCommentItem = 0;
            }
            // 0xc25 covers changes to imageUri, mediaUri or coverUri, plus view model changes. All
            // of them need the current moment.
            if ((dirtyFlags & 0xc25L) != 0L) {
                // A null view model gives a null moment, which clears every moment-derived
                // indicator further down.
                if (viewModel != null) {
                    moment = viewModel.moment;
                } else {
                    moment = null;
                }
                // The media list is not observable, so the count text is rebuilt only when the
                // view model changes.
                long momentChanged = dirtyFlags & 0xc00L;
                if (momentChanged != 0L) {
                    if (moment != null) {
                        mediaItems = moment.items;
                    } else {
                        mediaItems = null;
                    }
                    int size;
                    if (mediaItems != null) {
                        size = mediaItems.size();
                    } else {
                        size = 0;
                    }
                    // The label shows the count of extra items beyond the first. For example,
                    // three media items give "+2". A null or empty list gives "+-1", but labelText
                    // is only made visible for MULTI moments.
                    size--;
                    itemCountText = "+" + String.valueOf(size);
                } else {
                    itemCountText = null;
                    mediaItems = null;
                }
                // Slot 5 follows the moment's previewUri field, and its value is the image that
                // photoImage loads.
                if ((dirtyFlags & 0xc20L) != 0L) {
                    ObservableField<Uri> coverUriField;
                    if (moment != null) {
                        coverUriField = moment.previewUri;
                    } else {
                        coverUriField = null;
                    }
                    updateRegistration(5, coverUriField);
                    if (coverUriField != null) {
                        coverUri = coverUriField.get();
                    } else {
                        coverUri = null;
                    }
                } else {
                    coverUri = null;
                }
                // hasMoment gates the branch bits set next. With a null moment, the imageUri read,
                // the PHOTO, VIDEO and MULTI tests and the cover count all stay off.
                if (moment != null) {
                    hasMoment = 1;
                } else {
                    hasMoment = 0;
                }
                // These branch bits record a present moment for the later MULTI and VIDEO tests.
                if (momentChanged != 0L) {
                    if (hasMoment != 0) {
                        dirtyFlags = dirtyFlags | 0x800000L | 0x800000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x400000000L;
                    }
                }
                // Records a present moment for the imageUri read, which is gated by 0x8000000000.
                if ((dirtyFlags & 0xc05L) != 0L) {
                    if (hasMoment != 0) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                if ((dirtyFlags & 0xc20L) != 0L) {
                    if (hasMoment != 0) {
                        dirtyFlags |= 0x800000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                    }
                }
                // 0x8000000000000 lets the PHOTO test run. It is set only under mask 0xc04, the
                // same mask that writes playIcon.
                if ((dirtyFlags & 0xc04L) != 0L) {
                    if (hasMoment != 0) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
            } else {
                coverUri = null;
                moment = null;
                mediaItems = null;
                itemCountText = null;
                hasMoment = 0;
            }
        } else {
            // Reached when only the audio player, link callback or presenter bits are set. For
            // 0x100 from setLinkCallback, only the 0x900 block writes anything.
            groupName = null;
            coverUri = null;
            moment = null;
            avatarUri = null;
            shortName = null;
            blockLabel = null;
            commentItem = null;
            commentText = null;
            mediaItems = null;
            title = null;
            subtitle = null;
            itemCountText = null;
            acceptLabel = null;
            declineLabel = null;
            quotedCommentText = null;
            icon = 0;
            hasMoment = 0;
            avatarColor = 0;
            groupNameVisibility = 0;
            hasCommentItem = 0;
            groupNameColor = 0;
            buttonsVisibility = 0;
            dividerVisibility = 0;
        }
        // noImage decides whether the card falls back to the type and more icons and whether the
        // media URI is consulted.
        int noImage;
        // imageUri is read and registered in slot 0 only when a moment is present. noImage means
        // the moment's image URI value is null.
        if ((dirtyFlags & 0x8000000000L) != 0L) {
            ObservableField<Uri> imageUriField;
            if (moment != null) {
                imageUriField = moment.previewUri;
            } else {
                imageUriField = null;
            }
            updateRegistration(0, imageUriField);
            // Example: a moment whose previewUri holds null gives noImage 1, which then lets the
            // media URI decide the type and more icons.
            if ((imageUriField != null ? imageUriField.get() : null) == null) {
                noImage = 1;
            } else {
                noImage = 0;
            }
        } else {
            noImage = 0;
        }
        int hasCommentText;
        // Comment text counts only when a comment item exists and its text is non-null.
        if ((dirtyFlags & 0x80000000L) != 0L && commentText != null) {
            hasCommentText = 1;
        } else {
            hasCommentText = 0;
        }
        int hasCover;
        // Cover counts only when a moment exists and its cover URI is non-null.
        if ((dirtyFlags & 0x800000000000L) != 0L && coverUri != null) {
            hasCover = 1;
        } else {
            hasCover = 0;
        }
        int isMulti;
        int isPhoto;
        int isVideo;
        // 0x8000800800000 joins the three "moment present" branch bits set above (0x800000,
        // 0x800000000, 0x8000000000000). So moment.type is read only when at least one type test
        // can matter, and each test below checks its own bit.
        if ((dirtyFlags & 0x8000800800000L) != 0L) {
            // A null moment gives a null type, so every type test below yields 0.
            Moment.Type type;
            if (moment != null) {
                type = moment.type;
            } else {
                type = null;
            }
            if ((dirtyFlags & 0x800000000L) != 0L && type == Moment.Type.MULTI) {
                isMulti = 1;
            } else {
                isMulti = 0;
            }
            if ((dirtyFlags & 0x8000000000000L) != 0L && type == Moment.Type.PHOTO) {
                isPhoto = 1;
            } else {
                isPhoto = 0;
            }
            if ((dirtyFlags & 0x800000L) != 0L && type == Moment.Type.VIDEO) {
                isVideo = 1;
            } else {
                isVideo = 0;
            }
        } else {
            isVideo = 0;
            isMulti = 0;
            isPhoto = 0;
        }
        int hasCommentMedia;
        // Slot 6 follows the comment's media URI. The audio player is shown only when that value
        // is non-null.
        if ((dirtyFlags & 0x80000000000L) != 0L) {
            ObservableField<Uri> commentMediaUriField;
            if (commentItem != null) {
                commentMediaUriField = commentItem.getAudioUri();
            } else {
                commentMediaUriField = null;
            }
            updateRegistration(6, commentMediaUriField);
            if ((commentMediaUriField != null ? commentMediaUriField.get() : null) != null) {
                hasCommentMedia = 1;
            } else {
                hasCommentMedia = 0;
            }
        } else {
            hasCommentMedia = 0;
        }
        // Example: a MULTI moment with three items gives isMulti 1, so labelText becomes VISIBLE
        // showing +2 and avatarIcon stays GONE; a VIDEO moment gives the reverse. Both are
        // recomputed only under 0xc00, because moment.type and items are plain fields.
        long viewModelDirty = dirtyFlags & 0xc00L;
        int videoIconVisibility;
        int itemCountVisibility;
        // moment.type is not observable, so the video and multi visibilities are recomputed only
        // when the view model changes.
        if (viewModelDirty != 0L) {
            // These checks repeat the guard given by the moment-present bits, so a null moment can
            // never leave the video icon or the count label visible.
            if (hasMoment == 0) {
                isVideo = 0;
            }
            if (hasMoment == 0) {
                isMulti = 0;
            }
            if (viewModelDirty != 0L) {
                if (isVideo != 0) {
                    dirtyFlags |= 0x2000000000000L;
                } else {
                    dirtyFlags |= 0x1000000000000L;
                }
            }
            if ((dirtyFlags & 0xc00L) != 0L) {
                if (isMulti != 0) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            // avatarIcon follows the VIDEO test, not the avatar. It is hidden whenever there is no
            // moment.
            videoIconVisibility = isVideo != 0 ? View.VISIBLE : View.GONE;
            if (isMulti == 0) {
                itemCountVisibility = View.GONE;
            } else {
                itemCountVisibility = View.VISIBLE;
            }
        } else {
            videoIconVisibility = 0;
            itemCountVisibility = 0;
        }
        long commentTextDirty = dirtyFlags & 0xc10L;
        // Example: a comment item whose text field holds null keeps hasCommentText 0, so 0x1000 is
        // set and linksText stays GONE.
        if (commentTextDirty != 0L) {
            if (hasCommentItem == 0) {
                hasCommentText = 0;
            }
            // 0x2000 marks existing comment text and gates the non-empty length test for linksText
            // further down.
            if (commentTextDirty != 0L) {
                if (hasCommentText != 0) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            hasCommentText = 0;
        }
        // 0xc05 means imageUri or mediaUri changed, or the view model changed. With no moment,
        // noImage is forced to 0.
        long imageDirty = dirtyFlags & 0xc05L;
        if (imageDirty != 0L) {
            // A null moment clears noImage, so a card without a moment shows neither the type icon
            // nor the more icon.
            if (hasMoment == 0) {
                noImage = 0;
            }
            if (imageDirty != 0L) {
                // 0x200000 marks a missing preview value for the noMedia test, and 0x8000000 lets
                // the media URI be read for hasMedia.
                if (noImage != 0) {
                    dirtyFlags = dirtyFlags | 0x200000L | 0x8000000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x100000L | 0x4000000L;
                }
            }
        } else {
            noImage = 0;
        }
        // Example: a comment whose audio URI field holds a value gives hasCommentMedia 1 and a
        // VISIBLE audio player; a text-only comment gives GONE.
        long commentMediaDirty = dirtyFlags & 0xc40L;
        int audioPlayerVisibility;
        if (commentMediaDirty != 0L) {
            // Without a comment item, any earlier media result is discarded and the audio player
            // stays hidden.
            if (hasCommentItem == 0) {
                hasCommentMedia = 0;
            }
            if (commentMediaDirty != 0L) {
                if (hasCommentMedia != 0) {
                    dirtyFlags |= 0x200000000000L;
                } else {
                    dirtyFlags |= 0x100000000000L;
                }
            }
            if (hasCommentMedia == 0) {
                audioPlayerVisibility = View.GONE;
            } else {
                audioPlayerVisibility = View.VISIBLE;
            }
        } else {
            audioPlayerVisibility = 0;
        }
        // Example: a moment whose previewUri holds a value gives hasCover 1 and a VISIBLE
        // photoImage that loads that URI.
        long coverDirty = dirtyFlags & 0xc20L;
        int photoVisibility;
        if (coverDirty != 0L) {
            // photoImage is visible only when a moment exists and its cover URI is non-null.
            if (hasMoment == 0) {
                hasCover = 0;
            }
            if (coverDirty != 0L) {
                if (hasCover != 0) {
                    dirtyFlags |= 0x20000000000L;
                } else {
                    dirtyFlags |= 0x10000000000L;
                }
            }
            if (hasCover == 0) {
                photoVisibility = View.GONE;
            } else {
                photoVisibility = View.VISIBLE;
            }
        } else {
            photoVisibility = 0;
        }
        long photoTypeDirty = dirtyFlags & 0xc04L;
        if (photoTypeDirty != 0L) {
            // A null moment clears isPhoto too, so the play icon stays hidden and the PHOTO bit
            // below is not set.
            if (hasMoment == 0) {
                isPhoto = 0;
            }
            if (photoTypeDirty != 0L) {
                if (isPhoto != 0) {
                    dirtyFlags |= 0x800000000000000L;
                } else {
                    dirtyFlags |= 0x400000000000000L;
                }
            }
        } else {
            isPhoto = 0;
        }
        // noMedia and hasMedia feed the type, more and play icons, and the later steps clear them
        // in turn, so those steps must keep their order.
        int noMedia;
        int hasMedia;
        // 0x800000008200000 is the "is PHOTO" bit plus the two "no image" bits. The media URI is
        // only read, and only observed in slot 2, when the moment is a photo or has no image URI,
        // because only those two cases use it.
        if ((dirtyFlags & 0x800000008200000L) != 0L) {
            ObservableField<Uri> mediaUriField;
            if (moment != null) {
                mediaUriField = moment.mediaUri;
            } else {
                mediaUriField = null;
            }
            // Slot 2 is re-pointed at the current moment's media URI field whenever this block
            // runs.
            updateRegistration(2, mediaUriField);
            if (mediaUriField != null) {
                mediaUri = mediaUriField.get();
            }
            // noMedia needs both no image URI and a null media URI. hasMedia needs a non-null
            // media URI, and that case only arises for a photo or an image-less moment.
            if ((dirtyFlags & 0x200000L) != 0L && mediaUri == null) {
                noMedia = 1;
            } else {
                noMedia = 0;
            }
            // Example: a PHOTO moment with a media URI gives hasMedia 1; an image-less moment with
            // no media URI gives noMedia 1 and hasMedia 0.
            if ((dirtyFlags & 0x800000008000000L) != 0L && mediaUri != null) {
                hasMedia = 1;
            } else {
                hasMedia = 0;
            }
        } else {
            noMedia = 0;
            hasMedia = 0;
        }
        int commentTextNotEmpty;
        // Requires non-null text of length above zero. An empty comment keeps linksText hidden.
        if ((dirtyFlags & 0x2000L) != 0L && (commentText != null ? commentText.length() : 0) > 0) {
            commentTextNotEmpty = 1;
        } else {
            commentTextNotEmpty = 0;
        }
        long commentVisibilityDirty = dirtyFlags & 0xc10L;
        int linksTextVisibility;
        // Example: a comment item with text hi sets 0x2000, the length 2 passes, and linksText
        // becomes VISIBLE showing "hi".
        if (commentVisibilityDirty != 0L) {
            if (hasCommentText == 0) {
                commentTextNotEmpty = 0;
            }
            if (commentVisibilityDirty != 0L) {
                if (commentTextNotEmpty != 0) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            linksTextVisibility = commentTextNotEmpty != 0 ? View.VISIBLE : View.GONE;
        } else {
            linksTextVisibility = 0;
        }
        // The type and more icons are decided here only when the preview field, the media field or
        // the view model changed; otherwise both visibilities are unused placeholders.
        long typeIconDirty = dirtyFlags & 0xc05L;
        int typeIconVisibility;
        if (typeIconDirty != 0L) {
            // The type icon shows only when the moment has no image URI but does have a media URI.
            // Clearing noMedia when an image exists keeps the more icon hidden as well.
            if (noImage == 0) {
                noMedia = 0;
            }
            int showTypeIcon;
            // Example: no preview value plus a media URI gives showTypeIcon 1; a preview value
            // gives 0 whatever the media.
            if (noImage != 0) {
                showTypeIcon = hasMedia;
            } else {
                showTypeIcon = 0;
            }
            if (typeIconDirty != 0L) {
                // 0x20000000000000 carries noMedia to the more-icon test below.
                if (noMedia != 0) {
                    dirtyFlags |= 0x20000000000000L;
                } else {
                    dirtyFlags |= 0x10000000000000L;
                }
            }
            if ((dirtyFlags & 0xc05L) != 0L) {
                if (showTypeIcon != 0) {
                    dirtyFlags |= 0x200000000000000L;
                } else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
            typeIconVisibility = showTypeIcon != 0 ? View.VISIBLE : View.GONE;
        } else {
            typeIconVisibility = 0;
            noMedia = 0;
        }
        // This step must follow the type-icon step. It clears hasMedia for any non-PHOTO moment,
        // so if it ran first, an image-less VIDEO or MULTI moment with a media URI would lose its
        // type icon.
        long playIconDirty = dirtyFlags & 0xc04L;
        int playIconVisibility;
        if (playIconDirty != 0L) {
            // playIcon is shown only for a PHOTO moment that has a media URI. hasMedia is cleared
            // for every other type.
            if (isPhoto == 0) {
                hasMedia = 0;
            }
            if (playIconDirty != 0L) {
                if (hasMedia != 0) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            playIconVisibility = hasMedia != 0 ? View.VISIBLE : View.GONE;
        } else {
            playIconVisibility = 0;
        }
        // showMoreIcon starts at 1 and stays 1 only when the no-media branch bit is set and the
        // moment's mediaItems list is null. Together with the check below, the more icon shows
        // only for a moment with no image URI, no media URI and no media item list.
        if ((dirtyFlags & 0x20000000000000L) == 0L || (moment != null ? moment.items : mediaItems) != null) {
            showMoreIcon = 0;
        }
        // Example: no preview value, no media URI and a null moment.items keep showMoreIcon at 1
        // and the more icon VISIBLE; any items list hides it.
        long moreIconDirty = dirtyFlags & 0xc05L;
        int moreIconVisibility;
        if (moreIconDirty != 0L) {
            if (noMedia == 0) {
                showMoreIcon = 0;
            }
            if (moreIconDirty != 0L) {
                if (showMoreIcon != 0) {
                    dirtyFlags |= 0x200000000L;
                } else {
                    dirtyFlags |= 0x100000000L;
                }
            }
            moreIconVisibility = showMoreIcon != 0 ? View.VISIBLE : View.GONE;
        } else {
            moreIconVisibility = 0;
        }
        // Click listeners are fixed for the binding's lifetime, so they are attached only on a
        // full rebind and never on ordinary field changes.
        if ((dirtyFlags & 0x800L) != 0L) {
            // Full-rebind wiring: avatar sends id 3 to onUserSelected, rootLayout sends id 1 to
            // handleAppConfig, photoImage sends id 2 to checkAppVersion, and nameText sends id 4
            // to openGroup. likeButton, commentButton and shareButton send ids 5, 6 and 7 to
            // blockInvite, rejectInvite and acceptInvite.
            this.avatar.setOnClickListener(mCallback2);
            this.rootLayout.setOnClickListener(mCallback3);
            this.photoImage.setOnClickListener(mCallback9);
            this.nameText.setOnClickListener(mCallback8);
            this.likeButton.setOnClickListener(mCallback6);
            this.commentButton.setOnClickListener(mCallback7);
            this.shareButton.setOnClickListener(mCallback4);
        }
        // Everything driven only by the view model is written together, including the label and
        // icon visibilities derived from moment type.
        if ((dirtyFlags & 0xc00L) != 0L) {
            // All three avatar values come from the notification's user and fall back to null or 0
            // when there is none.
            InitialsImageView.bindUri(this.avatar, avatarUri);
            InitialsImageView.bindFallbackColor(this.avatar, avatarColor);
            InitialsImageView.bindFallbackName(this.avatar, shortName);
            // nameText gets the subtitle text, the view model's icon, a resolved color and the
            // group-name visibility in one place.
            TextViewBindingAdapter.setText(this.nameText, groupName);
            BindingAdapters.setIcon(this.nameText, icon);
            this.nameText.setTextColor(groupNameColor);
            this.nameText.setVisibility(groupNameVisibility);
            // The block, decline and accept buttons share one visibility value, so all three show
            // or hide together with the pending state.
            TextViewBindingAdapter.setText(this.likeButton, blockLabel);
            this.likeButton.setVisibility(buttonsVisibility);
            TextViewBindingAdapter.setText(this.commentButton, declineLabel);
            this.commentButton.setVisibility(buttonsVisibility);
            TextViewBindingAdapter.setText(this.shareButton, acceptLabel);
            this.shareButton.setVisibility(buttonsVisibility);
            this.avatarIcon.setVisibility(videoIconVisibility);
            this.labelText.setVisibility(itemCountVisibility);
            TextViewBindingAdapter.setText(this.labelText, itemCountText);
            TextViewBindingAdapter.setText(this.titleText, title);
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0xc40L) != 0L) {
            // The included layout's root is toggled directly. Its own values are bound separately
            // by executeBindingsOn below.
            this.badge.getRoot().setVisibility(audioPlayerVisibility);
        }
        if ((dirtyFlags & 0xc20L) != 0L) {
            this.photoImage.setVisibility(photoVisibility);
            // The image is loaded with the cover URI even when photoImage is hidden, so a null URI
            // reaches loadImage in that case.
            BindingAdapters.loadImage(this.photoImage, coverUri);
        }
        if ((dirtyFlags & 0xc10L) != 0L) {
            // Text and visibility are written in the same pass, so the placeholder text of a null
            // comment is hidden as soon as it is set.
            TextViewBindingAdapter.setText(this.linksText, quotedCommentText);
            this.linksText.setVisibility(linksTextVisibility);
        }
        // The link listener is rebound on its own change (0x100) or on a full rebind, not on view
        // model changes.
        if ((0x900L & dirtyFlags) != 0L) {
            MomentLinksTextView.bindMomentListener(this.linksText, linkCallback);
        }
        if ((dirtyFlags & 0xc04L) != 0L) {
            // playIcon shares mask 0xc04 with the PHOTO and media steps, so it updates when the
            // media field changes even without a new view model.
            this.playIcon.setVisibility(playIconVisibility);
        }
        if ((dirtyFlags & 0xc05L) != 0L) {
            // Both icons depend on noImage, so they share mask 0xc05: a change to the preview
            // field or the media field, or a new view model.
            this.typeIcon.setVisibility(typeIconVisibility);
            this.moreIcon.setVisibility(moreIconVisibility);
        }
        // The divider is rewritten only on a read change or a view-model change.
        if ((dirtyFlags & 0xc08L) != 0L) {
            this.divider.setVisibility(dividerVisibility);
        }
        // The included audio player is flushed at the end of every pass, after its visibility has
        // been set.
        executeBindingsOn(badge);
    }
    // callback impls
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is the id each ClickForwarder was built with in the constructor; an unknown id
        // falls to default and does nothing. Every case reads mViewModel and mPresenter at click
        // time and does nothing while no presenter is set.
        switch(sourceId) {
            case 1: {
                NotificationViewModel viewModel = mViewModel;
                NotificationsPresenter presenter = mPresenter;
                if (presenter != null) {
                    // Each case copies both fields into locals first, so a setter running
                    // meanwhile cannot swap one of them between the null check and the call.
                    presenter.handleAppConfig(viewModel);
                }
                break;
            }
            case 2: {
                NotificationViewModel viewModel = mViewModel;
                NotificationsPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.checkAppVersion(viewModel);
                }
                break;
            }
            case 3: {
                NotificationViewModel viewModel = mViewModel;
                NotificationsPresenter presenter = mPresenter;
                // Only this case dereferences the view model, so it alone needs a non-null view
                // model. The other cases pass it on as is, possibly null.
                if (presenter != null && viewModel != null) {
                    presenter.onUserSelected(viewModel.user);
                }
                break;
            }
            case 4: {
                NotificationViewModel viewModel = mViewModel;
                NotificationsPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.openGroup(viewModel);
                }
                break;
            }
            case 5: {
                NotificationViewModel viewModel = mViewModel;
                NotificationsPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.blockInvite(viewModel);
                }
                break;
            }
            case 6: {
                NotificationViewModel viewModel = mViewModel;
                NotificationsPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.rejectInvite(viewModel);
                }
                break;
            }
            case 7: {
                NotificationViewModel viewModel = mViewModel;
                NotificationsPresenter presenter = mPresenter;
                if (presenter != null) {
                    presenter.acceptInvite(viewModel);
                }
                break;
            }
            default:
                break;
        }
    }
}
