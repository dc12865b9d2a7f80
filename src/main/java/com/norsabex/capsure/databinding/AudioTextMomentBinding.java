/*
 * Abstract binding for a scrolling moment screen that holds two included bindings and the scroll
 * container. The constructor stores each one and makes this binding the container of both included
 * bindings.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

public abstract class AudioTextMomentBinding extends ViewDataBinding {

    public final MomentBinding audioTextContent;
    public final MomentItemBinding footerBinding;
    public final NestedScrollView contentScroll;

    protected AudioTextMomentBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                     final MomentBinding audioTextContent, final MomentItemBinding footerBinding, final NestedScrollView contentScroll
    ) {
        super(bindingComponent, root, localFieldCount);
        this.audioTextContent = audioTextContent;
        // Setting this binding as the container routes the included binding's rebind requests
        // through this one.
        setContainedBinding(this.audioTextContent);
        this.footerBinding = footerBinding;
        setContainedBinding(this.footerBinding);
        this.contentScroll = contentScroll;
    }
}
