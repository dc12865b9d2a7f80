/*
 * Abstract base that holds one click listener for subclass bindings. Subclasses such as
 * ButtonBinding store it in setClickListener and apply it to their views when bindings execute.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ClickListenerBindingBase extends ViewDataBinding {

    protected View.OnClickListener clickListener;

    protected ClickListenerBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setClickListener(View.OnClickListener ClickListener);
}
