/*
 * Base for a feed item binding that pairs an included header binding with a moment text view and
 * three variables: a FeedPresenter, a FeedItemViewModel and a link click listener. The subclass
 * passes in the mapped views, the constructor registers the header as contained, and the
 * subclass's setters fill the protected variable fields.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

import com.norsabex.capsure.presenters.FeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.links.MomentLinksTextView;

/**
 * Base for the feed item layout. It holds the included header binding and the moment text view;
 * the generated subclass implements the variable setters.
 */
public abstract class SmallFeedItemBinding extends android.databinding.ViewDataBinding {
    // sub-binding views
    public final UserInitialsBinding headerBinding;
    // views
    public final MomentLinksTextView momentText;
    // variables
    protected FeedPresenter presenter;
    protected FeedItemViewModel feedItemViewModel;
    /**
     * Held for the subclass; this base never reads it.
     */
    protected LinksTextView.LinkClickListener linkListener;

    protected SmallFeedItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, UserInitialsBinding headerBinding, MomentLinksTextView momentText) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        // Registers the header as a child binding, so its pending bindings run whenever this
        // binding executes.
        setContainedBinding(this.headerBinding);
        this.momentText = momentText;
    }

    /**
     * The parameter names keep their leading underscore; what a null argument does depends on the
     * subclass.
     */
    public abstract void setPresenter(FeedPresenter _feedPresenter);

    public abstract void setFeedItemViewModel(FeedItemViewModel _feedItemViewModel);

    public abstract void setLinkListener(LinksTextView.LinkClickListener _linkListener);
}
