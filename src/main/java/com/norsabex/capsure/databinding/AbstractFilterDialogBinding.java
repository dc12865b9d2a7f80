/*
 * Declares an abstract data-binding base for a filter dialog layout. Concrete bindings receive a
 * presenter and a filter view model through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.FeedFilterPresenter;
import com.norsabex.capsure.views.models.FilterViewModel;

public abstract class AbstractFilterDialogBinding extends ViewDataBinding {

    public abstract void setPresenter(FeedFilterPresenter presenter);

    public abstract void setViewModel(FilterViewModel viewModel);

    /**
     * Subclasses assign these in their setters and read them when binding views.
     */
    protected FilterViewModel viewModel;
    protected FeedFilterPresenter presenter;

    protected AbstractFilterDialogBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
