/*
 * Abstract base for bindings that show a user model and report selection to a listener. It holds
 * both as protected fields that subclasses set, then read while binding and when handling taps.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.UserViewModel;

public abstract class UserViewBinding extends ViewDataBinding {

    protected UserSelectionListener presenter;
    protected UserViewModel viewModel;

    protected UserViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(UserSelectionListener Presenter);
    public abstract void setViewModel(UserViewModel ViewModel);
}
