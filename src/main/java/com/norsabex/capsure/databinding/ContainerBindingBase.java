/*
 * Base binding that keeps a FrameLayout container passed in by the subclass, exposed as the public
 * mContainer, plus presenter and message view model fields for the subclass to set and bind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

public abstract class ContainerBindingBase extends android.databinding.ViewDataBinding {
    // fields
    public final android.widget.FrameLayout mContainer;
    protected com.norsabex.capsure.presenters.ChatPresenter presenter;
    protected com.norsabex.capsure.views.models.ChatMessageViewModel viewModel;

    protected ContainerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.mContainer = container;
    }
}
