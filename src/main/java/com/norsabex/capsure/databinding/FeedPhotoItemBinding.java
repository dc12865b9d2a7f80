/*
 * Abstract binding for a feed photo item: it holds an image button and a photo view, plus two
 * variables that the concrete subclass reads when it binds and when it handles clicks.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

public abstract class FeedPhotoItemBinding extends ViewDataBinding {

    public final ImageButton button;
    public final FeedPhotoImageView photoView;
    /**
     * Null until it is set. When it is null, the subclass binds position 0 and no Uris.
     */
    protected MediaItemViewModel audioViewModel;
    /**
     * Read only when a click arrives; it is never bound to a view.
     */
    protected MomentCommentsPresenter presenter;

    protected FeedPhotoItemBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                   final ImageButton button, final FeedPhotoImageView photoView) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.photoView = photoView;
    }
}
