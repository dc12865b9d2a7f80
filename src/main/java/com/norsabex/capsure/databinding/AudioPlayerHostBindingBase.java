/*
 * Abstract binding for a layout that embeds an audio player binding, with protected slots for a
 * MomentFeedPresenter and a FeedItemViewModel that a subclass sets.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public abstract class AudioPlayerHostBindingBase extends ViewDataBinding {
    // views
    public final AudioPlayerBinding audioPlayer;
    // variables
    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel feedItem;

    protected AudioPlayerHostBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AudioPlayerBinding audioPlayer
        ) {
        super(bindingComponent, root, localFieldCount);
        this.audioPlayer = audioPlayer;
        // Registers the included binding as contained by this one, so its rebind requests go
        // through this binding.
        setContainedBinding(this.audioPlayer);
    }
    public abstract void setFeedItem(FeedItemViewModel feedItem);

}
