/*
 * Base type for a limit-reached binding. It holds the dialog fragment and a nullable loading flag
 * in protected fields, which subclasses fill through the abstract setters, and hands construction
 * straight to ViewDataBinding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.fragments.dialog.LimitReachedDialogFragment;

public abstract class AbstractLimitReachedBinding extends ViewDataBinding {

    protected LimitReachedDialogFragment dialog;
    protected Boolean loading;


    protected AbstractLimitReachedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setDialog(LimitReachedDialogFragment dialog);

    public abstract void setLoading(Boolean loading);


}
