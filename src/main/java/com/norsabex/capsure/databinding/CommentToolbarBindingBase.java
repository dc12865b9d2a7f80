/*
 * Declares the toolbar binding base and its ToolbarListener variable, which a concrete toolbar
 * binding such as ToolbarOptionsBinding stores in setPresenter and calls from its click handling.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.callbacks.ToolbarListener;

public abstract class CommentToolbarBindingBase extends ViewDataBinding {
    protected ToolbarListener presenter;

    protected CommentToolbarBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(ToolbarListener ToolbarListener);
}
