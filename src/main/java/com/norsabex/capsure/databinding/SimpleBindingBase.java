/*
 * Abstract base that adds nothing to ViewDataBinding beyond a constructor that passes the
 * component, root and local field count on; FrameLayoutBinding extends it.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

public abstract class SimpleBindingBase extends android.databinding.ViewDataBinding {

    protected SimpleBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }


}
