/*
 * Declares an abstract data-binding base for a filter layout. It keeps a presenter and a filter
 * view model that concrete bindings set through the two abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.FeedFilterPresenter;
import com.norsabex.capsure.views.models.FilterViewModel;

public abstract class AbstractFilterBinding extends ViewDataBinding {

    public abstract void setPresenter(FeedFilterPresenter presenter);

    public abstract void setViewModel(FilterViewModel viewModel);

    /**
     * Protected so that the concrete binding can read both values while binding and on clicks.
     */
    protected FilterViewModel viewModel;
    protected FeedFilterPresenter presenter;

    protected AbstractFilterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
