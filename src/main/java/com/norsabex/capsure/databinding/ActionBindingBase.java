/*
 * Abstract base for bindings that hold a UserContactPresenter; each subclass keeps the presenter
 * in this field and decides in setPresenter how a new value reaches its views.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.UserContactPresenter;

public abstract class ActionBindingBase extends ViewDataBinding {

    protected ActionBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    protected UserContactPresenter presenter;
    public abstract void setPresenter(UserContactPresenter presenter);
}
