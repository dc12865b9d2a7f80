/*
 * Abstract base holding a text value for a subclass to bind. FeedErrorTextBinding's `setText`
 * stores the value, marks it dirty and requests a rebind.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

public abstract class StringViewBinding extends android.databinding.ViewDataBinding {
    protected String text;

    protected StringViewBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setText(String text);

}
