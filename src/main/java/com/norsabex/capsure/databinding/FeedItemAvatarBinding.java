/*
 * Binds the avatar column of a feed item. The author's picture, name and rank colour go to an
 * InitialsImageView. The divider or the avatar is shown depending on whether the item was posted
 * by the current user, and taps on the container go to the presenter's openMoment. Setters and
 * changes to the observed author field OR bits into dirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits and updates only the views whose inputs
 * changed.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class FeedItemAvatarBinding extends FeedItemAvatarBindingBase implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout_content to slot 3 of the array filled by mapBindings. Slot 0 is the root
     * container, 1 the divider and 2 the avatar, which is why the count passed below is 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_content, 3);
    }


    /**
     * Dirty bits: 0x1 means the observed author field changed, 0x2 the presenter was set, 0x4 the
     * view model was set and 0x8 a full invalidation. The field starts with every bit set and is
     * replaced by 0x8 when the constructor calls invalidateAll. It is read and written only while
     * synchronized on this.
     */
    private long dirtyFlags = -1;
    private final FrameLayout avatarContainer;
    private final View divider;
    private final View.OnClickListener clickListener;

    public FeedItemAvatarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FeedItemAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because only the view model's author field is observed, under
        // id 0.
        super(bindingComponent, root, 1
                , (InitialsImageView) bindings[2]
                , (FrameLayout) bindings[3]
        );
        this.avatarView.setTag(null);
        this.avatarContainer = (FrameLayout) bindings[0];
        this.avatarContainer.setTag(null);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickForwarder(this, 1);
        // Queues the first full bind, which is the pass that attaches clickListener to the
        // container.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone selects every update block in
            // executeBindings: each mask there includes it.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case BR.presenter: {
                setPresenter((MomentFeedPresenter) variable);
                return true;
            }
            case BR.viewModel: {
                setViewModel((FeedItemViewModel) variable);
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(MomentFeedPresenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FeedItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((ObservableField<UserViewModel>) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-value change (BR._all, as sent by ObservableField.set) marks the author dirty.
     * Returning true lets the library schedule a rebind, and any other field id is ignored.
     */
    private boolean onChangeUser(ObservableField<UserViewModel> User, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }

        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a setter running during this pass sets
        // fresh bits and queues another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MomentFeedPresenter presenter = this.presenter;
        FeedItemViewModel viewModel = this.viewModel;
        Uri userProfilePicture = null;
        int avatarVisibility = 0;
        int userColor;
        String userName;
        int dividerVisibility;

        // 0xd is author change, view model change or full invalidation, so a presenter-only change
        // (0x2) skips all avatar work.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableField<UserViewModel> viewModelUser = null;

            if (viewModel != null) {
                // read viewModel.user
                viewModelUser = viewModel.author;
            }
            // Points observation slot 0 at the current author field, or clears it when there is
            // none, so a later set() on that field reaches onFieldChange with id 0.
            updateRegistration(0, viewModelUser);


            UserViewModel user = viewModelUser != null ? viewModelUser.get() : null;


            // With no author, the picture and name stay null and the colour stays 0, and these
            // values are still pushed to the avatar below.
            if (user != null) {
                userProfilePicture = user.getAvatarUri();
                userName = user.fullName;
                userColor = user.rank;
            } else {
                userName = null;
                userColor = 0;
            }
            // Visibility depends only on the view model itself, so it is recomputed for 0xc (view
            // model set or full invalidation) and not for author-only changes.
            if ((dirtyFlags & 0xcL) != 0) {
                boolean viewModelIsFromCurrentUser = false;

                if (viewModel != null) {
                    // read viewModel.isFromCurrentUser
                    viewModelIsFromCurrentUser = viewModel.isAuthor;
                }
                if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModelIsFromCurrentUser) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }

                // read viewModel.isFromCurrentUser ? View.VISIBLE : View.GONE
                dividerVisibility = viewModelIsFromCurrentUser ? View.VISIBLE : View.GONE;
                boolean showAvatar = !viewModelIsFromCurrentUser;
                if ((dirtyFlags & 0xcL) != 0) {
                    if (showAvatar) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // Example: when isAuthor is true the divider is VISIBLE and the avatar GONE. When
                // it is false, avatarVisibility keeps its initial 0, which is View.VISIBLE, and
                // the divider is GONE.
                if (!showAvatar) {
                    avatarVisibility = View.GONE;
                }
            } else {
                dividerVisibility = 0;
            }
        } else {
            userName = null;
            userColor = 0;
            dividerVisibility = 0;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.avatarView.setVisibility(avatarVisibility);
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            InitialsImageView.bindUri(this.avatarView, userProfilePicture);
            InitialsImageView.bindFallbackColor(this.avatarView, userColor);
            InitialsImageView.bindFallbackName(this.avatarView, userName);
        }
        // The listener object never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.avatarContainer.setOnClickListener(clickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        FeedItemViewModel viewModel = this.viewModel;
        MomentFeedPresenter presenter = this.presenter;
        boolean presencePresenter0 = false;


        presencePresenter0 = (presenter) != (null);
        if (presencePresenter0) {


            // Does nothing if no presenter is bound at click time, and sourceId is not consulted.
            // The cast needs the view model to be a MomentViewModel or null, otherwise it throws
            // ClassCastException.
            presenter.openMoment((MomentViewModel) viewModel);
        }
    }
}
