/*
 * Abstract data-binding base for a place item layout, holding a MomentPostingPresenter and a
 * PlaceViewModel that TextItemBinding sets through setPresenter and setModel and later reads to
 * show the address and route taps.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentPostingPresenter;
import com.norsabex.capsure.views.models.PlaceViewModel;

public abstract class AbstractTextBinding extends ViewDataBinding {
    // variables
    protected MomentPostingPresenter mPresenter;
    protected PlaceViewModel mModel;

    protected AbstractTextBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
    ) {
        super(bindingComponent, root_, localFieldCount);
    }
    public abstract void setPresenter(MomentPostingPresenter Presenter);
    public abstract void setModel(PlaceViewModel Model);

}
