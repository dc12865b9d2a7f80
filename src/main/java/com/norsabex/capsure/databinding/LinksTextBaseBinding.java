/*
 * Abstract holder for a link-aware text layout. It keeps the presenter, feed item view model and
 * link click listener that a concrete binding stores through the three abstract setters and reads
 * while binding. It holds no view references, so the subclass keeps its own text view.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class LinksTextBaseBinding extends ViewDataBinding {

    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel viewModel;
    protected LinksTextView.LinkClickListener linkListener;

    protected LinksTextBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(MomentFeedPresenter Presenter);

    public abstract void setViewModel(FeedItemViewModel ViewModel);


    public abstract void setLinkListener(LinksTextView.LinkClickListener LinkListener);
}
