/*
 * Abstract binding for a header layout that exposes one header view and holds an InvitePresenter.
 * Concrete subclasses must supply setPresenter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.InvitePresenter;

public abstract class HeaderBaseBinding extends ViewDataBinding {

    // views
    public final View header;
    // variables
    protected InvitePresenter presenter;

    protected HeaderBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , View header
    ) {
        super(bindingComponent, root, localFieldCount);
        this.header = header;
    }

    public abstract void setPresenter(InvitePresenter presenter);

}
