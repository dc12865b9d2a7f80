/*
 * Abstract binding for a layout that exposes a dismiss ImageButton and holds a
 * MembershipPresenter. Concrete subclasses must supply setPresenter and wire the button
 * themselves.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.MembershipPresenter;

public abstract class ImageButtonBaseBinding extends ViewDataBinding {

    // views
    public final ImageButton dismissButton;
    // variables
    protected MembershipPresenter presenter;

    protected ImageButtonBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton dismissButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dismissButton = dismissButton;
    }

    public abstract void setPresenter(MembershipPresenter presenter);

}
