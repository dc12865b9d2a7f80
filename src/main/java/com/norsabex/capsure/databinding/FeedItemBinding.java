/*
 * Abstract binding for one feed item, with an included actions layout, a content layout and a
 * photo container, plus MomentFeedPresenter and FeedItemViewModel variables. Subclasses must
 * implement setPresenter and setItem, which are abstract here.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

public abstract class FeedItemBinding extends ViewDataBinding {
    // views
    public final FeedItemActionsBindingBase itemLayout;
    public final LinearLayout contentLayout;
    public final FrameLayout photoContainer;
    // variables
    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel item;
    protected FeedPhotoImageView.ObservableIntProvider photoCallback;

    protected FeedItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FeedItemActionsBindingBase itemLayout
        , LinearLayout contentLayout
        , FrameLayout photoContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
        // Registers the included actions binding as a child of this one, so the base class routes
        // that child's rebind requests through this binding.
        setContainedBinding(this.itemLayout);
        this.contentLayout = contentLayout;
        this.photoContainer = photoContainer;
    }

    public abstract void setPresenter(MomentFeedPresenter presenter);
    public abstract void setItem(FeedItemViewModel item);

}
