/*
 * Abstract binding base holding a SettingsPresenter and a ProfileViewModel for subclass setters to
 * assign, plus an extra view stored as root. The constructor passes root_ and the observed-field
 * count to ViewDataBinding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.SettingsPresenter;
import com.norsabex.capsure.views.models.ProfileViewModel;

public abstract class ProfileBaseBinding extends ViewDataBinding {

    public final View root;
      protected SettingsPresenter presenter;
      public abstract void setPresenter(SettingsPresenter presenter);
      protected ProfileViewModel viewModel;
      public abstract void setViewModel(ProfileViewModel viewModel);
      
      protected ProfileBaseBinding(DataBindingComponent bindingComponent, View root_, final int localFieldCount, View root) {
            super(bindingComponent, root_, localFieldCount);
        
        this.root = root;
        }
}
