/*
 * Declares the base for a feed item actions binding: it keeps the small author binding from an
 * included layout and registers it as contained, so the author's rebind requests run through this
 * binding. Storing the item and presenter and turning them into view updates is left to the
 * subclass setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public abstract class FeedItemActionsBindingBase extends ViewDataBinding
{
    public final FeedItemAuthorSmallBinding author;
    protected FeedItemViewModel item;
    protected MomentFeedPresenter presenter;

    protected FeedItemActionsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, FeedItemAuthorSmallBinding author) {
        super(bindingComponent, root, localFieldCount);
        this.author = author;
        this.setContainedBinding(this.author);
    }

    public abstract void setPresenter(final MomentFeedPresenter presenter) ;

    public abstract void setItem(final FeedItemViewModel item);
}
