package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.widgets.feed.FeedRecyclerView;

/**
 * Base for feed layouts with a refresh layout and a FeedRecyclerView. It holds the MomentFeedPresenter
 * that subclasses store and rebind in setPresenter.
 */
public abstract class FeedBaseBinding extends ViewDataBinding {

    // views
    public final FeedRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    // variables
    protected MomentFeedPresenter presenter;

    protected FeedBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , SwipeRefreshLayout refreshLayout
            , FeedRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setPresenter(MomentFeedPresenter presenter);

}
