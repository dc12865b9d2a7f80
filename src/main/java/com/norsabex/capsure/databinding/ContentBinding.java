/*
 * Abstract data-binding base that hands the binding component, root view and field count to
 * ViewDataBinding and exposes one child view as a public final field.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ContentBinding extends ViewDataBinding {

    public final View contentView;

    protected ContentBinding(DataBindingComponent bindingComponent,
                             View root, int fieldCount, View contentViewArg) {
        super(bindingComponent, root, fieldCount
        );
        this.contentView = contentViewArg;
    }

}
