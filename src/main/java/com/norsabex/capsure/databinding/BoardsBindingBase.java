/*
 * Holds the ImageButton, the RecyclerView and the presenter variable that BoardsBinding fills in.
 * The subclass passes the mapped views to this constructor and implements setPresenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

public abstract class BoardsBindingBase extends ViewDataBinding {

    // views
    public final ImageButton button;
    public final RecyclerView recyclerView;
    // variables
    protected com.norsabex.capsure.presenters.SharePostPresenter presenter;

    protected BoardsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton button
        , RecyclerView recyclerView
        ) {
        // localFieldCount is the number of observable slots the subclass may register;
        // BoardsBinding passes 0.
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
    }
    public abstract void setPresenter(com.norsabex.capsure.presenters.SharePostPresenter Presenter);
}
