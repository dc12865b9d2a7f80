/*
 * Abstract data-binding base for a profile layout, declaring setters for a ProfilePresenter and a
 * ProfileViewModel whose values are kept in the protected fields presenter and profile for a
 * concrete subclass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.ProfilePresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

public abstract class AbstractProfileBinding extends ViewDataBinding {
    // variables
    protected ProfilePresenter presenter;
    protected ProfileViewModel profile;

    protected AbstractProfileBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    ) {
        super(bindingComponent, root_, localFieldCount);
    }
    public abstract void setPresenter(ProfilePresenter Presenter);
    public abstract void setViewModel(ProfileViewModel ViewModel);

}
