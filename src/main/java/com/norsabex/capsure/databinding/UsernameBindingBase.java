/*
 * Holds the EditText and divider views and the presenter and view model variables that
 * UsernameBinding fills in. The subclass passes the mapped views to this constructor and
 * implements both setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;

import com.norsabex.capsure.presenters.UsernamePresenter;

public abstract class UsernameBindingBase extends ViewDataBinding {

    // views
    public final EditText username;
    public final View divider;
    // variables
    protected UsernamePresenter presenter;
    protected com.norsabex.capsure.views.models.ProfileViewModel viewModel;

    protected UsernameBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , EditText username
        , View divider
        ) {
        // localFieldCount sets how many observable slots the subclass can register;
        // UsernameBinding passes 1, for the username field.
        super(bindingComponent, root, localFieldCount);
        this.username = username;
        this.divider = divider;
    }
    public abstract void setPresenter(UsernamePresenter Presenter);
    public abstract void setViewModel(com.norsabex.capsure.views.models.ProfileViewModel ViewModel);
}
