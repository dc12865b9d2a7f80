/*
 * Abstract data-binding base that exposes one image button from the layout as a public final field
 * and holds a presenter whose setter a subclass implements.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.RateUsPresenter;

public abstract class ImageButtonBinding extends ViewDataBinding {

    public final ImageButton actionButton;

    /**
     * Assigned through setPresenter, which in RateUsDialogBinding also marks the binding dirty and
     * requests a rebind.
     */
    protected RateUsPresenter presenter;

    protected ImageButtonBinding(DataBindingComponent bindingComponent,
                                 View root, int fieldCount, ImageButton actionButtonArg) {
        super(bindingComponent, root, fieldCount
        );
        // The button reference is fixed here, while the presenter stays null until setPresenter
        // runs.
        this.actionButton = actionButtonArg;
    }

    public abstract void setPresenter(RateUsPresenter Presenter);

}
