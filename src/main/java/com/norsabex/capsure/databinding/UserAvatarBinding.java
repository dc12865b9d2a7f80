/*
 * Binds a single avatar view, which is the layout root, to a user model and forwards taps to a
 * selection listener. Setters store their value, raise a dirty bit and request a rebind.
 * executeBindings takes and clears the bits under the lock and refreshes the image uri, fallback
 * color and initials when the model changed. It attaches the click listener only on full
 * invalidation. A tap passes the model current at that moment to the listener.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class UserAvatarBinding extends UserViewBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // No id-only views: the one bound view is found through its binding tag.
        sViewsWithIds = null;
    }

    private final InitialsImageView avatarView;
    private final View.OnClickListener clickListener;
    /**
     * Bits: 1 listener, 2 view model, 4 full invalidation. The constructor's invalidateAll
     * replaces the initial -1 with 4.
     */
    private long mDirtyFlags = -1;

    public UserAvatarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent
                , root, 1, sIncludes, sViewsWithIds));
    }

    private UserAvatarBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: the user model's values are read as plain fields, so changes
        // inside it are not observed and only a new setViewModel call refreshes the avatar.
        super(bindingComponent, root, 0);
        this.avatarView = (InitialsImageView) bindings[0];
        this.avatarView.setTag(null);
        setRootTag(root);
        // Forwarder id 1 reaches onClick, which does not switch on it since this layout has one
        // click source.
        this.clickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.listener == variableId) {
            setPresenter((UserSelectionListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(UserSelectionListener Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    public void setViewModel(UserViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserSelectionListener Presenter = this.presenter;
        UserViewModel ViewModel = this.viewModel;

        Uri ViewModelGetAvatarUri = null;
        int ViewModelRank = 0;
        String ViewModelShortName = null;

        // 6 = 4|2: full invalidation or a new view model. Example: setViewModel leaves bit 2, 2 &
        // 6 = 2 so the avatar is refreshed, while 2 & 4 = 0 leaves the listener alone. A null
        // model binds a null uri, rank 0 and null initials.
        if ((dirtyFlags & 6) != 0) {



            if (ViewModel != null) {
                // read viewModel.getAvatarUri()
                ViewModelGetAvatarUri = ViewModel.getAvatarUri();
                // read viewModel.rank
                ViewModelRank = ViewModel.rank;
                // read viewModel.shortName
                ViewModelShortName = ViewModel.shortName;
            }
        }
        if ((dirtyFlags & 6) != 0) {

            InitialsImageView.bindUri(this.avatarView, ViewModelGetAvatarUri);
            InitialsImageView.bindFallbackColor(this.avatarView, ViewModelRank);
            InitialsImageView.bindFallbackName(this.avatarView, ViewModelShortName);
        }
        if ((dirtyFlags & 4) != 0) {

            this.avatarView.setOnClickListener(this.clickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View __view) {
        UserViewModel viewModel = this.viewModel;
        UserSelectionListener presenter = this.presenter;

        if (presenter != null) {
            presenter.onUserSelected(viewModel);
        }
    }
}
