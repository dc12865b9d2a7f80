/*
 * Abstract binding exposing a single FrameLayout and no variables; _localFieldCount goes to
 * ViewDataBinding unchanged.
 */
package com.norsabex.capsure.databinding;

public abstract class FrameBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.FrameLayout frame;

    protected FrameBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.FrameLayout frame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frame = frame;
    }
}
