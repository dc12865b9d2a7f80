/*
 * Abstract base that holds the presenter and view model stored by ZoomImageBinding's setters, and
 * exposes the ZoomImageView passed in from the subclass's mapped root.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

public abstract class ZoomImageBindingBase extends android.databinding.ViewDataBinding {

    protected com.norsabex.capsure.presenters.MultiPhotoPresenter presenter;
    protected com.norsabex.capsure.views.models.MediaItemViewModel viewModel;
    /**
     * Final and set once; in ZoomImageBinding it is the root view.
     */
    public final com.norsabex.capsure.views.widgets.ZoomImageView zoomImage;
    protected ZoomImageBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            com.norsabex.capsure.views.widgets.ZoomImageView zoomImage) {
        super(bindingComponent, root, localFieldCount);
        this.zoomImage = zoomImage;
    }


}
