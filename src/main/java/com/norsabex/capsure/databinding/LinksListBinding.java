/*
 * Declares a links list layout binding with a RecyclerView and a LinksTextView, both captured once
 * in the constructor. It also holds the presenter, group and boxed linksEnabled values that a
 * concrete binding stores through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.InviteMembersPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class LinksListBinding extends ViewDataBinding {
    // bindings
    protected InviteMembersPresenter mPresenter;
    protected GroupViewModel mGroup;
    protected Boolean mLinksEnabled;
    // views
    public final android.support.v7.widget.RecyclerView list;
    public final com.norsabex.capsure.views.widgets.links.LinksTextView linksText;

    /**
     * localFieldCount is handed to ViewDataBinding unchanged, and the two views are final and
     * public.
     */
    protected LinksListBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.RecyclerView list
        , com.norsabex.capsure.views.widgets.links.LinksTextView linksText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.list = list;
        this.linksText = linksText;
    }

    public abstract void setPresenter(InviteMembersPresenter Presenter) ;
    public abstract void setGroup(GroupViewModel Group) ;
    public abstract void setLinksEnabled(Boolean LinksEnabled) ;
}
