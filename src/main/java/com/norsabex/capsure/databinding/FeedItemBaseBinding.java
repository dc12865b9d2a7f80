/*
 * Abstract base for feed-item footer bindings. It keeps the inline-comments container and the like
 * toggle found in the layout, plus the item and presenter slots. FeedItemFooterBinding implements
 * the setters and the binding pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public abstract class FeedItemBaseBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ToggleButton likeToggle;


    protected FeedItemViewModel item;
    protected MomentFeedPresenter presenter;

    protected FeedItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout container
        , ToggleButton likeToggle
        ) {
        // No included binding is registered here; the container is a plain layout found by id.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.likeToggle = likeToggle;
    }

    public abstract void setItem(FeedItemViewModel item);
    public abstract void setPresenter(MomentFeedPresenter presenter);
}
