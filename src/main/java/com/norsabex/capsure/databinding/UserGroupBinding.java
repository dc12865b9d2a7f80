/*
 * Abstract binding that holds a user, a group, a Boolean flag and a GroupPresenter for a subclass
 * to bind; each value arrives through its abstract setter and is kept in the matching protected
 * field.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

public abstract class UserGroupBinding extends ViewDataBinding {

    // data
    protected UserViewModel mUser;
    protected GroupViewModel mGroup;
    /**
     * Boxed, so it can stay null until setFlag is called.
     */
    protected Boolean mFlag;
    protected com.norsabex.capsure.presenters.GroupPresenter mPresenter;

    protected UserGroupBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(com.norsabex.capsure.presenters.GroupPresenter presenter);

    public abstract void setGroup(GroupViewModel group);

    public abstract void setUser(UserViewModel user);

    public abstract void setFlag(Boolean flag);
}
