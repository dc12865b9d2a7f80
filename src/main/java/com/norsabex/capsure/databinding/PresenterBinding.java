package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.SignupPresenter3;

/**
 * Base binding whose one variable is a SignupPresenter3, kept in presenter for subclasses to read.
 */
public abstract class PresenterBinding extends ViewDataBinding {

    protected SignupPresenter3 presenter;

    protected PresenterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(SignupPresenter3 presenter);
}
