/*
 * Abstract holder that exposes the multi-photo layout's photo RecyclerView and tab strip as public
 * final fields. It declares no bindable variables, so callers set up both views directly.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.norsabex.capsure.views.widgets.MultiPhotoRecyclerView;

public abstract class MultiPhotoBaseBinding extends ViewDataBinding {

    public final MultiPhotoRecyclerView photoRecycler;
    public final TabLayout tabs;

    protected MultiPhotoBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , MultiPhotoRecyclerView PhotoRecycler
            , TabLayout Tabs
    ) {
        super(bindingComponent, root, localFieldCount);
        this.photoRecycler = PhotoRecycler;
        this.tabs = Tabs;
    }
}
