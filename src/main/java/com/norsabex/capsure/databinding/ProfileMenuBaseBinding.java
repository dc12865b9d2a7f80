/*
 * Same shape as the profile base but typed for an EmailChangePresenter. Subclasses implement both
 * setters to fill the protected fields, and the constructor forwards root_ and the observed-field
 * count to ViewDataBinding while keeping the separate root view.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.EmailChangePresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

public abstract class ProfileMenuBaseBinding extends ViewDataBinding {

    public final View root;
      protected EmailChangePresenter presenter;
      public abstract void setPresenter(EmailChangePresenter presenter);
      protected ProfileViewModel viewModel;
      public abstract void setViewModel(ProfileViewModel viewModel);
      
      protected ProfileMenuBaseBinding(DataBindingComponent bindingComponent, View root_, final int localFieldCount, View root) {
            super(bindingComponent, root_, localFieldCount);
        
        this.root = root;
        }
}
