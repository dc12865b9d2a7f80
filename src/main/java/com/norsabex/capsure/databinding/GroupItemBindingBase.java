/*
 * Abstract base for the group row binding, holding the selected flag and group view model that the
 * concrete subclass stores through the two abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class GroupItemBindingBase extends ViewDataBinding {

    protected Boolean selected;
    protected GroupViewModel viewModel;

    protected GroupItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setSelected(Boolean selected);
    public abstract void setViewModel(GroupViewModel viewModel);
}
