/*
 * Abstract base for layouts that combine an included avatar header binding with a FrameLayout used
 * as the fragment container. It registers the header as a contained binding of this one, so that
 * this binding drives the header.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

public abstract class MainContentBinding extends android.databinding.ViewDataBinding {

    public final com.norsabex.capsure.databinding.AvatarBindingBase headerBinding;
    public final android.widget.FrameLayout fragmentContainer;
    protected MainContentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            com.norsabex.capsure.databinding.AvatarBindingBase headerBinding, android.widget.FrameLayout fragmentContainer) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        // Links the header binding to this binding as its container, so the header's passes can
        // run from here.
        setContainedBinding(this.headerBinding);
        this.fragmentContainer = fragmentContainer;
    }

}
