/*
 * Abstract base for moment bindings that include an audio player. It keeps the included player
 * binding and four variable slots. Concrete bindings such as MomentAudioBinding implement the
 * setters and the binding pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class MomentBaseBinding extends ViewDataBinding {

    public final AudioPlayerBinding container;


    protected CommentViewModel comment;
    protected LinksTextView.LinkClickListener listener;
    protected FeedItemViewModel item;
    protected MomentFeedPresenter presenter;

    protected MomentBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AudioPlayerBinding container
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        // Registers the included player as a child, so its rebind requests go through this
        // binding. The subclass's executeBindings then runs the player's pass.
        setContainedBinding(this.container);
    }

    public abstract void setComment(CommentViewModel comment);
    public abstract void setListener(LinksTextView.LinkClickListener listener);
    public abstract void setItem(FeedItemViewModel item);
    public abstract void setPresenter(MomentFeedPresenter presenter);
}
