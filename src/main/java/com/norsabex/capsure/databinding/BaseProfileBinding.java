/*
 * Abstract ViewDataBinding base that holds a FullNamePresenter and a ProfileViewModel for
 * subclasses to set, plus a root view fixed at construction. In ProfileFieldsBinding, setViewModel
 * marks bits dirty and requests a rebind, while setPresenter only stores its value.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.FullNamePresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

public abstract class BaseProfileBinding extends ViewDataBinding {

    public final View root;
    protected FullNamePresenter presenter;
    protected ProfileViewModel viewModel;

    protected BaseProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
            , View root) {
        super(bindingComponent, root_, localFieldCount);
        this.root = root;
    }
    public abstract void setPresenter(FullNamePresenter presenter);
    public abstract void setViewModel(ProfileViewModel viewModel);
}
