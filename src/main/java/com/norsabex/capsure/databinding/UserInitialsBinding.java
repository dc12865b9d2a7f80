/*
 * Base type for a user row with an avatar: it exposes the avatar and keeps the label, selection
 * listener and user, which UserListItemBinding stores in its setters and reads in executeBindings
 * and onClick.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class UserInitialsBinding extends ViewDataBinding {
    public final InitialsImageView avatar;
    protected String label;
    protected UserSelectionListener presenter;
    protected UserViewModel user;

    /**
     * The avatar is the view found by the subclass's mapping and passed up here.
     */
    protected UserInitialsBinding(final DataBindingComponent bindingComponent, final View view, final int localFieldCount, final InitialsImageView avatar) {
        super(bindingComponent, view, localFieldCount);
        this.avatar = avatar;
    }

    public abstract void setLabel(final String p0);

    public abstract void setPresenter(final UserSelectionListener p0);

    public abstract void setUser(final UserViewModel p0);
}
