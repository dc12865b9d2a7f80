/*
 * Abstract base for the feed-item author binding. It keeps the included user-list-item binding and
 * the item slot, and FeedItemAuthorBinding supplies setItem and the binding pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.FeedItemViewModel;

public abstract class FeedItemAuthorBaseBinding extends ViewDataBinding {

    public final UserListItemBaseBinding container;


    protected FeedItemViewModel item;

    protected FeedItemAuthorBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , UserListItemBaseBinding container
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        // Makes the included binding a child, so its rebind requests route through this binding.
        setContainedBinding(this.container);
    }

    public abstract void setItem(FeedItemViewModel item);
}
