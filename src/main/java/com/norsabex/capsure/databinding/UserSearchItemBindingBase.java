/*
 * Base for member row bindings. The constructor takes the action button, avatar, name layout and
 * two text views that a subclass has mapped from the layout, and keeps them as final fields. The
 * protected variables hold the presenter, the member and the two flags. In UserSearchItemBinding
 * the setter overrides also set dirty bits and request a rebind, so assigning a field directly
 * leaves the views unchanged until some other change triggers a rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.MemberViewModel;

/**
 * Base for member row bindings. It exposes the row's views and holds the four variables, which
 * subclasses set through the abstract setters so they can mark dirty state.
 */
public abstract class UserSearchItemBindingBase extends ViewDataBinding {
    public final android.support.v7.widget.AppCompatButton actionButton;
    public final com.norsabex.capsure.views.widgets.InitialsImageView avatar;
    public final android.widget.LinearLayout nameLayout;
    public final android.widget.TextView statusText;
    public final android.widget.TextView detailText;

    protected UserSearchItemBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatButton actionButton
        , com.norsabex.capsure.views.widgets.InitialsImageView avatar
        , android.widget.LinearLayout nameLayout
        , android.widget.TextView statusText
        , android.widget.TextView detailText
        ) {
        // localFieldCount is the number of observable fields the subclass may register;
        // UserSearchItemBinding passes 1.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.avatar = avatar;
        this.nameLayout = nameLayout;
        this.statusText = statusText;
        this.detailText = detailText;
    }
    /**
     * isActive and isAdmin are Boolean objects, so each can be null as well as true or false.
     */
    protected UserSelectionListener presenter;
    protected MemberViewModel member;
    protected Boolean isActive;
    protected Boolean isAdmin;
    public abstract void setPresenter(UserSelectionListener presenter);
    public abstract void setMember(MemberViewModel member);
    public abstract void setIsActive(Boolean isActive);
    public abstract void setIsAdmin(Boolean isAdmin);
}
