/*
 * Abstract base for a feed section binding. It holds the bindable FeedItemViewModel in mFeedItem,
 * which subclasses set through setFeedItem and read when binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

import com.norsabex.capsure.views.models.FeedItemViewModel;

public abstract class FeedSectionBinding extends ViewDataBinding {

    @Bindable
    protected FeedItemViewModel mFeedItem;

    protected FeedSectionBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setFeedItem(@Nullable FeedItemViewModel feedItem);

}
