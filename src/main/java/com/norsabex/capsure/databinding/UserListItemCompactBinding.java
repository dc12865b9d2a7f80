/*
 * Binds a compact user row: an avatar from the user's picture with an initials and colour
 * fallback, the full name, a free label, and a click that reports the user to a selection
 * listener. Each setter stores its value, sets a bit and requests a rebind. executeBindings takes
 * and clears the bits and updates only the views whose inputs changed. No observable is watched,
 * so only the setters and invalidateAll lead to rebinds.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class UserListItemCompactBinding extends UserListItemBaseBinding implements ClickForwarder.ClickCallback {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener clickListener;
    private final RelativeLayout container;
    // one bit per variable that still has to be rebound
    private long mDirtyFlags;
    private final TextView nameText;
    private final TextView labelText;

    public UserListItemCompactBinding(final DataBindingComponent bindingComponent, final View view) {
        // Four slots: 0 root container, 1 avatar, 2 name text, 3 label text; the tables are null
        // because there are no includes and no id-only views.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, UserListItemCompactBinding.sIncludes, UserListItemCompactBinding.sViewsWithIds));
    }

    private UserListItemCompactBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // No local field ids are reserved, so onFieldChange has nothing to handle and always
        // returns false.
        super(bindingComponent, view, 0, (InitialsImageView) array[1]);
        this.mDirtyFlags = -1L;
        this.avatar.setTag((Object)null);
        this.container = (RelativeLayout) array[0];
        this.container.setTag((Object)null);
        this.nameText = (TextView) array[2];
        this.nameText.setTag((Object)null);
        this.labelText = (TextView) array[3];
        this.labelText.setTag((Object)null);
        this.setRootTag(view);
        this.clickListener = new ClickForwarder(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 presenter, 0x2 label, 0x4 user, 0x8 full rebind; the full-rebind bit is
            // part of both the label and user masks.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // No child bindings exist, so this row's own bits are the only pending work.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        if (BR.userSelectionListener == variableId) {
            this.setPresenter((UserSelectionListener) variable);
        }
        else if (BR.label == variableId) {
            this.setLabel((String) variable);
        }
        else {
            if (BR.viewModel != variableId) {
                return false;
            }
            this.setUser((UserViewModel) variable);
        }
        return true;
    }

    @Override
    public void setPresenter(final UserSelectionListener presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // The presenter drives no view; this bit only schedules a pass, and onClick reads the
            // presenter when clicked.
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.userSelectionListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        // Copying and clearing under the lock keeps a setter that runs during this pass from
        // losing its bit.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final UserSelectionListener presenter = this.presenter;
        final String label = this.label;
        final UserViewModel user = this.user;
        // 10 is 0x8|0x2 and 12 is 0x8|0x4. Example: setUser alone leaves 0x4, so userDirty is 4
        // and labelDirty 0, and only the avatar and name change.
        final long labelDirty = 10L & mDirtyFlags;
        final long userDirty = 12L & mDirtyFlags;
        String name = null;
        String shortName = null;
        String fullName = null;
        Uri avatarUri = null;
        int rootColor = 0;
        if (userDirty != 0L) {
            // With a null user the defaults still reach the views: null uri, initials and name,
            // and colour 0.
            if (user != null) {
                fullName = user.fullName;
                shortName = user.shortName;
                avatarUri = user.getAvatarUri();
                rootColor = user.rank;
            }
            InitialsImageView.bindUri(this.avatar, avatarUri);
            InitialsImageView.bindFallbackColor(this.avatar, rootColor);
            InitialsImageView.bindFallbackName(this.avatar, shortName);
            name = fullName;
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            // Attached only on a full rebind, because the listener is final.
            this.container.setOnClickListener(this.clickListener);
        }
        if (labelDirty != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, label);
        }
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        final UserViewModel user = this.user;
        final UserSelectionListener presenter = this.presenter;
        boolean hasPresenter = presenter != null;
        // A missing listener makes the click a no-op; a null user is passed on unchanged.
        if (hasPresenter) {
            presenter.onUserSelected(user);
        }
    }

    @Override
    public void setLabel(final String label) {
        this.label = label;
        synchronized (this) {
            // Only labelDirty matches bit 0x2, so only the label text is rewritten.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.label);
        super.requestRebind();
    }

    @Override
    public void setUser(final UserViewModel user) {
        this.user = user;
        synchronized (this) {
            // Only userDirty matches bit 0x4, so the label text is left as it is.
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
