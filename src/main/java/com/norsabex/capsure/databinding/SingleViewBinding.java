/*
 * Abstract base that exposes one content view picked from a subclass's mapped bindings.
 * HeaderLayoutBinding passes its layout_header view here.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class SingleViewBinding extends ViewDataBinding {


    public final View contentView;


    protected SingleViewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View contentView) {
        super(bindingComponent, root, localFieldCount);

        this.contentView = contentView;
    }


}
