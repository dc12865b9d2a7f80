/*
 * Abstract base for a layout binding that holds one progress bar view as a final field, supplied
 * by the concrete binding's constructor.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ProgressBar;

public abstract class ProgressBarBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    protected ProgressBarBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
    }
}
