/*
 * Base for feed item bindings: it keeps the message view model and makes each subclass supply
 * setViewModel, which ChatTextBinding implements.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.norsabex.capsure.views.models.ChatMessageViewModel;

public abstract class FeedItemBindingBase extends android.databinding.ViewDataBinding {
    // fields
    protected ChatMessageViewModel viewModel;

    // methods
    public abstract void setViewModel(ChatMessageViewModel ViewModel);

    protected FeedItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
}
