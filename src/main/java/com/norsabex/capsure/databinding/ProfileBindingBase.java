/*
 * Holds the header view and the presenter and view model variables that ProfileEditBinding fills
 * in. That subclass passes the header from its mapped views and implements both setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ProfileBindingBase extends ViewDataBinding {

    // views
    public final View header;
    // variables
    protected com.norsabex.capsure.presenters.PasswordPresenter presenter;
    protected com.norsabex.capsure.views.models.ProfileViewModel viewModel;

    protected ProfileBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , View header
        ) {
        // localFieldCount sets the number of observable slots; ProfileEditBinding uses 3.
        super(bindingComponent, root, localFieldCount);
        this.header = header;
    }
    public abstract void setPresenter(com.norsabex.capsure.presenters.PasswordPresenter Presenter);
    public abstract void setViewModel(com.norsabex.capsure.views.models.ProfileViewModel ViewModel);
}
