package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.AccountDeletedPresenter;

/**
 * Base binding whose one variable is an AccountDeletedPresenter, kept in presenter for subclasses to read.
 */
public abstract class PresenterBinding extends ViewDataBinding {

    protected AccountDeletedPresenter presenter;

    protected PresenterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(AccountDeletedPresenter presenter);
}
