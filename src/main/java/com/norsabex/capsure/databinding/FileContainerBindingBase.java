/*
 * Has the same shape as ContainerBindingBase: a base binding holding a public FrameLayout
 * container given by the subclass, plus presenter and message view model fields for that subclass
 * to bind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;

import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.views.models.ChatMessageViewModel;

public abstract class FileContainerBindingBase extends android.databinding.ViewDataBinding {
    // fields
    public final FrameLayout mContainer;
    protected ChatPresenter presenter;
    protected ChatMessageViewModel viewModel;

    protected FileContainerBindingBase(DataBindingComponent bindingComponent, View root,
                                         int localFieldCount, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.mContainer = container;
    }
}
