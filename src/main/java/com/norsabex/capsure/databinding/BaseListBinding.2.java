package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base for list screens. root is a view found by id, separate from the rootView handed to
 * ViewDataBinding; subclasses must accept a ProfilePresenter2.
 */
public abstract class BaseListBinding extends ViewDataBinding {

    // views
    public final View root;
    public final RecyclerView recyclerView;
    // variables
    protected com.norsabex.capsure.presenters.ProfilePresenter2 presenter;

    protected BaseListBinding(DataBindingComponent bindingComponent, View rootView, int localFieldCount
        , View root
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, rootView, localFieldCount);
        this.root = root;
        this.recyclerView = recyclerView;
    }
    public abstract void setPresenter(com.norsabex.capsure.presenters.ProfilePresenter2 Presenter);
}
