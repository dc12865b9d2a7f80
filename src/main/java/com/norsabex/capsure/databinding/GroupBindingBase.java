/*
 * Holds the GroupViewModel that group layout bindings share. GroupNameBinding assigns it in
 * setViewModel() and reads it in executeBindings(). The constructor only forwards the local
 * observable count to ViewDataBinding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;

import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class GroupBindingBase extends ViewDataBinding {
    // fields
    protected GroupViewModel viewModel;
    protected GroupBindingBase(android.databinding.DataBindingComponent bindingComponent,
                               android.view.View root,
                               int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount
        );
    }
}
