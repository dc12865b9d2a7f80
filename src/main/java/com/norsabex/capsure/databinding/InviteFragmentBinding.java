/*
 * Declares the views of the invite layout (a fragment container, header, search box, tab strip and
 * view pager) and the presenter and group model. A concrete binding stores those two values
 * through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.InviteContactsPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class InviteFragmentBinding extends ViewDataBinding {
    // bindings
    protected InviteContactsPresenter mPresenter;
    protected GroupViewModel mGroupViewModel;
    // views
    public final android.widget.FrameLayout fragmentContainer;
    public final android.view.View layoutHeader;
    public final com.norsabex.capsure.views.widgets.SearchView searchView;
    public final android.support.design.widget.TabLayout tabs;
    public final android.support.v4.view.ViewPager viewPager;

    /**
     * The five views are stored once here. They are final and public, so callers reach them
     * directly, and localFieldCount is handed to ViewDataBinding unchanged.
     */
    protected InviteFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout fragmentContainer
        , android.view.View layoutHeader
        , com.norsabex.capsure.views.widgets.SearchView searchView
        , android.support.design.widget.TabLayout tabs
        , android.support.v4.view.ViewPager viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.layoutHeader = layoutHeader;
        this.searchView = searchView;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    public abstract void setPresenter(InviteContactsPresenter Presenter) ;
    public abstract void setGroup(GroupViewModel GroupViewModel) ;
}
