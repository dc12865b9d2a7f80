/*
 * Base type for photo-picker bindings. The subclass passes in the photo ImageView and the library
 * RecyclerView, which are exposed as final fields. The MultiImagePickerPresenter is kept in a
 * protected field that each subclass's setPresenter fills.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MultiImagePickerPresenter;

public abstract class AbstractLibraryBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView imagePhoto;
    public final android.support.v7.widget.RecyclerView recyclerLibrary;
    protected MultiImagePickerPresenter presenter;


    protected AbstractLibraryBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , android.widget.ImageView imagePhoto
            , android.support.v7.widget.RecyclerView recyclerLibrary
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imagePhoto = imagePhoto;
        this.recyclerLibrary = recyclerLibrary;
    }

    public abstract void setPresenter(MultiImagePickerPresenter presenter);


}
