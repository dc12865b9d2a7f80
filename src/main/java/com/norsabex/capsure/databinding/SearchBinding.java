/*
 * Abstract binding for a search layout: it exposes the search input view and holds a
 * FeedHeaderViewModel and a SearchPresenter that a subclass stores through setModel and
 * setPresenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.norsabex.capsure.presenters.SearchPresenter;
import com.norsabex.capsure.views.models.FeedHeaderViewModel;

public abstract class SearchBinding extends ViewDataBinding {

    protected FeedHeaderViewModel mModel;

    protected SearchPresenter mPresenter;

    public final TextView mSearchInput;

    protected SearchBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, TextView searchInput) {
        super(bindingComponent, root, localFieldCount);
        // Stored exactly as the subclass passes it, with no null check.
        mSearchInput = searchInput;
    }

    public abstract void setPresenter(SearchPresenter presenter);

    public abstract void setModel(FeedHeaderViewModel model);
}
