/*
 * Abstract data-binding base for a layout whose only variable is a MomentPostingPresenter;
 * subclasses such as ActionBinding keep it in mPresenter through setPresenter and read it when
 * binding or handling taps.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentPostingPresenter;

public abstract class AbstractActionBinding extends ViewDataBinding {
    // variables
    protected MomentPostingPresenter mPresenter;

    protected AbstractActionBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    ) {
        super(bindingComponent, root_, localFieldCount);
    }
    public abstract void setPresenter(MomentPostingPresenter Presenter);

}
