/*
 * Abstract data-binding base for a photo item layout. It keeps the favorite button and photo view
 * that a concrete subclass passes in as public finals, and holds the listener, media item and
 * moment variables for that subclass to fill and read. No data is bound and no observer is
 * registered here.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.callbacks.MomentFeedItemListener;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

/**
 * Shared fields for the feed photo layout: the favorite button, the photo view, and the presenter,
 * item and moment variables the subclass binds.
 */
public abstract class MultiPhotoItemBinding extends ViewDataBinding {

    public final ImageButton favoriteButton;
    public final FeedPhotoImageView photoView;
    /**
     * Nothing in this class writes these three fields, so they stay null until the subclass
     * assigns them.
     */
    protected MomentFeedItemListener presenter;
    protected MediaItemViewModel item;
    protected MomentViewModel moment;

    /**
     * localFieldCount sizes the observable registration slots that the subclass uses.
     */
    protected MultiPhotoItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton favoriteButton
        , FeedPhotoImageView photoView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.favoriteButton = favoriteButton;
        this.photoView = photoView;
    }
}
