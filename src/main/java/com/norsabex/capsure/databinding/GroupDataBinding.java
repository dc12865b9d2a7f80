/*
 * Declares the binding contract for a screen that holds a container, a divider and a RecyclerView
 * taken from its layout, plus two bound variables, a GroupViewModel and a MembersPresenter, which
 * subclasses store and rebind through the two abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.MembersPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class GroupDataBinding extends ViewDataBinding {

    // fields
    public final LinearLayout container;
    public final View divider;
    public final RecyclerView recyclerView;

    // expressions
    protected GroupViewModel groupViewModel;
    protected MembersPresenter presenter;

    /**
     * The three view references are fixed once here, and the local field count is handed to the
     * base binding unchanged.
     */
    protected GroupDataBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, LinearLayout container, View divider, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.divider = divider;
        this.recyclerView = recyclerView;
    }

    public abstract void setPresenter(MembersPresenter presenter);

    public abstract void setGroupViewModel(GroupViewModel viewModel);

}
