/*
 * Binds a user header: an avatar, the user's full name, a subtitle label and a click on the whole
 * container. setPresenter, setLabel, setUser and invalidateAll each set one bit in mDirtyFlags and
 * request a rebind, and executeBindings applies only the parts whose bits are set. No observable
 * field is watched, so later changes inside the user object show only after another setUser or
 * invalidateAll. A container click reaches onClick through a ClickForwarder and passes the current
 * user to the presenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class UserHeaderBinding extends FeedItemAuthorSmallBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    
    /**
     * Bits: 0x1 is presenter, 0x2 is label, 0x4 is user, 0x8 is full invalidate. All bits start
     * set until the constructor's invalidateAll replaces them.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout container;
    private final TextView nameView;
    private final TextView subtitleView;
    private final View.OnClickListener containerClickListener;

    public UserHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 4 bound views: the container at 0, the avatar at 1, the name at 2 and the subtitle at 3.
        // Neither ids nor includes are needed to find them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private UserHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so no field of the user is watched.
        super(bindingComponent, root, 0
            , (InitialsImageView) bindings[1]
            );
        this.avatar.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        containerClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Leaves only 0x8 set, so the first pass binds the user and label parts and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The presenter arrives under the userSelectionListener id and the user under viewModel.
        // Any other id returns false.
        if (BR.userSelectionListener == variableId) {
            setPresenter((UserSelectionListener) variable);
        }
        else if (BR.label == variableId) {
            setLabel((String) variable);
        }
        else if (BR.viewModel == variableId) {
            setUser((UserViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(UserSelectionListener Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.userSelectionListener);
        // Bit 0x1 is in no mask of executeBindings, so setting the presenter only queues a pass.
        // onClick reads the field when a click happens.
        super.requestRebind();
    }

    @Override
    public void setLabel(String Label) {
        this.label = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }

    @Override
    public void setUser(UserViewModel User) {
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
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
        // The flags are taken and cleared under the lock, so a setter that runs during this pass
        // sets its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String label = this.label;
        UserViewModel user = this.user;
        Uri pictureUri = null;
        String initials = null;
        int rank = 0;
        String fullName = null;

        // 0xc covers user and full invalidate. With a null user the locals stay null and rank
        // stays 0, yet the next block still runs. The avatar and name are therefore cleared rather
        // than left over from a previous user.
        if ((dirtyFlags & 0xcL) != 0 && user != null) {
            // read user.fullName
            fullName = user.fullName;
            // read user.shortName
            initials = user.shortName;
            // read user.pictureUri
            pictureUri = user.getAvatarUri();
            // read user.rank
            rank = user.rank;
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The avatar receives the picture Uri together with rank and shortName as its fallback
            // color and name inputs.
            InitialsImageView.bindUri(this.avatar, pictureUri);
            InitialsImageView.bindFallbackColor(this.avatar, rank);
            InitialsImageView.bindFallbackName(this.avatar, initials);
            TextViewBindingAdapter.setText(this.nameView, fullName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(containerClickListener);
        }
        // Mask 0xa covers label and full invalidate, so the subtitle updates independently of the
        // user.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, label);
        }
    }

    /**
     * sourceViewId is not checked, because the container's forwarder is the only one. A null
     * presenter makes the click do nothing, while a null user is still passed to onUserSelected.
     */
    @Override
    public final void onClick(int sourceViewId, View view) {

        // localize variables for thread safety
        UserViewModel user = this.user;
        UserSelectionListener presenter = this.presenter;
        boolean presenterNotNull = (presenter) != (null);
        if (presenterNotNull) {

            presenter.onUserSelected(user);
        }
    }
}
