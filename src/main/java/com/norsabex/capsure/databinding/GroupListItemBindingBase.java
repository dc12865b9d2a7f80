/*
 * Abstract base for a binding whose layout exposes one RecyclerView. The subclass hands that view
 * to the constructor and implements setPresenter, which fills the protected presenter field.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.presenters.UserMomentsPresenter;

/**
 * Base for a layout whose only view is a RecyclerView, with a UserMomentsPresenter variable.
 */
public abstract class GroupListItemBindingBase extends ViewDataBinding {


    public final RecyclerView recyclerView;

     protected UserMomentsPresenter presenter;

    protected GroupListItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView recyclerView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
   }
    /**
     * Subclasses decide whether setting the presenter schedules a rebind.
     */
    public abstract void setPresenter(UserMomentsPresenter presenter);

}
