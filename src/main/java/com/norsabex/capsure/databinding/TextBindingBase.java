/*
 * Holds the title and subtitle strings for text-only layouts. Subclasses such as
 * FreeVsPremiumBinding implement the two setters to store a value, mark it dirty and schedule a
 * refresh of their views.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding {
    // fields
    protected String title;
    protected String subtitle;
    abstract public void setTitle(String title);
    abstract public void setSubtitle(String subtitle);
    protected TextBindingBase(android.databinding.DataBindingComponent bindingComponent,
                              android.view.View root,
                              int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount
        );
    }
}
