/*
 * Base binding with a single label text view, which the subclass passes to the constructor after
 * locating it; there are no variables or setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base class that holds the one label view shared by the text label binding.
 */
public abstract class TextLabelBindingBase extends ViewDataBinding {
    public final android.widget.TextView label;

    protected TextLabelBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView label
        ) {
        super(bindingComponent, root, localFieldCount);
        this.label = label;
    }
}
