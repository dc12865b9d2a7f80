/*
 * Abstract ViewDataBinding base that holds a TextFieldPresenter for subclasses to fill through
 * setPresenter, plus a root view fixed at construction that is separate from the layout root
 * handed to the superclass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.TextFieldPresenter;

public abstract class BasePresenterBinding extends ViewDataBinding {

    public final View root;
    protected TextFieldPresenter presenter;

    protected BasePresenterBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
            , View root) {
        super(bindingComponent, root_, localFieldCount);
        this.root = root;
    }
    public abstract void setPresenter(TextFieldPresenter presenter);
}
