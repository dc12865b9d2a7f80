/*
 * Abstract base for a binding that holds only a GroupViewModel in a protected field. It passes the
 * binding component, root view and local field count straight to ViewDataBinding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.GroupViewModel;

/**
 * Base holding a GroupViewModel. It declares no views and leaves setting the view model to
 * subclasses.
 */
public abstract class GroupSwitchBindingBase extends ViewDataBinding {

    // variables
    protected GroupViewModel viewModel;

    protected GroupSwitchBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
}
