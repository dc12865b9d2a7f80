/*
 * Abstract binding for a layout that pairs an ActivityFeedRecyclerView with a SwipeRefreshLayout
 * and carries a NotificationsPresenter. The constructor passes the shared setup to ViewDataBinding
 * and keeps both views as final public fields. Concrete subclasses must supply setPresenter, which
 * is abstract here.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.norsabex.capsure.presenters.NotificationsPresenter;
import com.norsabex.capsure.views.widgets.feed.ActivityFeedRecyclerView;

public abstract class ActivityFeedBinding extends ViewDataBinding {
    // views
    public final ActivityFeedRecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    // variables
    protected NotificationsPresenter presenter;

    protected ActivityFeedBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , SwipeRefreshLayout refreshLayout
        , ActivityFeedRecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setPresenter(NotificationsPresenter presenter);

}
