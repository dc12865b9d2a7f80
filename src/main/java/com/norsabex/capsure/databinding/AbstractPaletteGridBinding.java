/*
 * Abstract data-binding base for a color palette layout: it holds a CountHolder model and a click
 * listener for PaletteGridBinding to set, and exposes as palette the PaletteGridView that the
 * subclass constructor passes in.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.CountHolder;
import com.norsabex.capsure.views.widgets.PaletteGridView;

public abstract class AbstractPaletteGridBinding extends ViewDataBinding {
    // variables
    protected CountHolder mModel;
    protected View.OnClickListener mClickListener;
    // views
    public final PaletteGridView palette;

    protected AbstractPaletteGridBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , PaletteGridView palette) {
        super(bindingComponent, root_, localFieldCount);
        this.palette = palette;
    }
    public abstract void setClickListener(View.OnClickListener ClickListener);
    public abstract void setModel(CountHolder Model);

}
