/*
 * Declares the views and variables for a list layout binding. A container, an empty-state view and
 * a RecyclerView are captured once in the constructor. The presenter, group and linksEnabled
 * values are stored by subclasses through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MemberSelectPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class GroupListBinding extends ViewDataBinding {
    // bindings
    protected MemberSelectPresenter presenter;
    protected GroupViewModel group;
    protected Boolean linksEnabled;
    // views
    public final android.widget.LinearLayout container;
    public final android.view.View emptyView;
    public final android.support.v7.widget.RecyclerView list;

    /**
     * localFieldCount goes to ViewDataBinding unchanged, as the number of observable local fields
     * a subclass may register. The three views are final and are assigned only here.
     */
    protected GroupListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.LinearLayout container
        , android.view.View emptyView
        , android.support.v7.widget.RecyclerView list
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.emptyView = emptyView;
        this.list = list;
    }

    /**
     * Abstract setters let the subclass decide which changes trigger a rebind. linksEnabled is a
     * boxed Boolean and can be null.
     */
    public abstract void setPresenter(MemberSelectPresenter Presenter) ;
    public abstract void setGroup(GroupViewModel Group) ;
    public abstract void setLinksEnabled(Boolean LinksEnabled) ;
}
