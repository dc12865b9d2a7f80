/*
 * Binds one user row from a UserViewModel, filling an avatar, a full name, a username and a follow
 * button, and sends its clicks to a BlockedUsersPresenter. Setters set one bit of mDirtyFlags and
 * request a rebind. executeBindings reads the view model's plain fields once and pushes them into
 * the views when the view model changed or everything was invalidated. A row click selects the
 * user and a follow-button click asks to unblock. Both go through ClickForwarder ids that onClick
 * routes to the presenter along with the current view model.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class UserItemBinding extends UserItemBindingBase  implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the name layout is found by id, at slot 5; the other five views come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_name, 5);
    }
    // views
    private final RelativeLayout rootLayout;
    private final TextView nameText2;
    /**
     * Id 1 is attached to the row and id 2 to the follow button.
     */
    private final android.view.View.OnClickListener clickCallback1;
    private final android.view.View.OnClickListener clickCallback2;
    // dirty flag
    private long mDirtyFlags = -1;

    public UserItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private UserItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatButton) bindings[2]
            , (com.norsabex.capsure.views.widgets.InitialsImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.followButton.setTag(null);
        this.avatar.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText2 = (android.widget.TextView) bindings[4];
        this.nameText2.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback1 = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        this.clickCallback2 = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.BlockedUsersPresenter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No view reads the presenter while binding. Clicks read the presenter when they happen, so a new
     * presenter takes effect on the next click.
     */
    public void setPresenter(com.norsabex.capsure.presenters.BlockedUsersPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    public void setViewModel(com.norsabex.capsure.views.models.UserViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in mask 0x6, so the avatar and both texts are reread from the new view model.
            mDirtyFlags |= 0x2L;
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
        // Takes and clears the flags under the lock, so a setter running during this pass marks
        // work for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.norsabex.capsure.presenters.BlockedUsersPresenter Presenter = presenter;
        com.norsabex.capsure.views.models.UserViewModel ViewModel = viewModel;
        int ViewModelRank = 0;
        java.lang.String ViewModelName = null;
        java.lang.String ViewModelUsername = null;
        android.net.Uri viewModelGetAvatarUri = null;
        java.lang.String ViewModelFullName = null;

        // Mask 0x6 means a view model change or a full rebind; a presenter-only change (0x1) skips
        // every view update.
        if ((dirtyFlags & 0x6L) != 0) {


                // A null view model leaves rank 0 and a null short name, username, avatar uri and
                // full name, and all of these are still passed on to the views.
                if (ViewModel != null) {
                    // read ViewModel.rank
                    ViewModelRank = ViewModel.rank;
                    // read ViewModel.shortName
                    ViewModelName = ViewModel.shortName;
                    // read ViewModel.username
                    ViewModelUsername = ViewModel.username;
                    // read ViewModel.getAvatarUri()
                    viewModelGetAvatarUri = ViewModel.getAvatarUri();
                    // read ViewModel.fullName
                    ViewModelFullName = ViewModel.fullName;
                }
        }
        // The listeners are the fixed forwarders built in the constructor, so they need attaching
        // only once, on a full rebind.
        if ((dirtyFlags & 0x4L) != 0) {

            this.followButton.setOnClickListener(clickCallback2);
            this.rootLayout.setOnClickListener(clickCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the avatar uri to the avatar view, then the rank and short name to its
            // fallback color and fallback name adapters.
            com.norsabex.capsure.views.widgets.InitialsImageView.bindUri(this.avatar, viewModelGetAvatarUri);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackColor(this.avatar, ViewModelRank);
            com.norsabex.capsure.views.widgets.InitialsImageView.bindFallbackName(this.avatar, ViewModelName);
            // The second name text shows the username; nameText shows the full name.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText2, ViewModelUsername);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, ViewModelFullName);
        }
    }
    // routes clicks forwarded by ClickForwarder according to their source id
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases copy the presenter and view model and skip the call when the presenter is
        // null. Otherwise they pass the view model, which may be null, to onUserSelected (id 1,
        // row) or confirmUnblock (id 2, follow button).
        switch(sourceId) {
            case 1: {
                // presenter, presenter.onUserSelected, ViewModel
                com.norsabex.capsure.views.models.UserViewModel ViewModel = viewModel;
                com.norsabex.capsure.presenters.BlockedUsersPresenter Presenter = presenter;

                boolean PresenterJavaLangObjectNull = false;



                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.onUserSelected(ViewModel);
                }
                break;
            }
            case 2: {
                // presenter, presenter.confirmUnblock, ViewModel
                com.norsabex.capsure.views.models.UserViewModel ViewModel = viewModel;
                com.norsabex.capsure.presenters.BlockedUsersPresenter Presenter = presenter;

                boolean PresenterJavaLangObjectNull = false;



                PresenterJavaLangObjectNull = (Presenter) != (null);
                if (PresenterJavaLangObjectNull) {
                    Presenter.confirmUnblock(ViewModel);
                }
                break;
            }
        }
    }
}
