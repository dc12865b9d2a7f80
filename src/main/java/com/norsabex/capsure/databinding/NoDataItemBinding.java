/*
 * Abstract data-binding base that stores only a text variable and passes localFieldCount to
 * ViewDataBinding. The subclass implements setText and binds the string to its views.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base for layouts that show a single string. Subclasses bind the text.
 */
public abstract class NoDataItemBinding extends ViewDataBinding {

    protected String text;

    protected NoDataItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setText(String Text);
}
