/*
 * Declares the binding base for an author-name layout, whose subclass receives the displayed
 * string through setText and keeps it in the protected text field.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class AuthorNameBinding extends ViewDataBinding {
    // variables
    protected String text;

    protected AuthorNameBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setText(String text);

}
