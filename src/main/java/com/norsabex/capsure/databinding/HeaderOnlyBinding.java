/*
 * Abstract binding for a layout whose only exposed view is its header. The header is stored at
 * construction in the public layoutHeader field, and no bindable variables are declared.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

public abstract class HeaderOnlyBinding extends ViewDataBinding {

    @NonNull
    public final View layoutHeader;

    protected HeaderOnlyBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, @NonNull final View header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutHeader = header;
    }

}
