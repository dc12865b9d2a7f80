/*
 * Abstract binding for a timeline feed layout. It keeps final references to a fast scroller, an
 * empty-state view, a TimelineFeedRecyclerView and a title label, all passed in by a concrete
 * subclass. It also has protected slots for a CompareTimelinesPresenter, a GroupViewModel and a
 * loading flag, which subclasses fill through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.norsabex.capsure.presenters.CompareTimelinesPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.widgets.feed.TimelineFeedRecyclerView;

public abstract class TimelineFeedBindingBase extends ViewDataBinding {
    // views
    public final FastScroller fastScroller;
    public final View emptyView;
    public final TimelineFeedRecyclerView feedRecyclerView;
    public final TextView titleView;
    // variables
    protected CompareTimelinesPresenter presenter;
    protected GroupViewModel group;
    /**
     * This is a boxed Boolean, so besides true and false it holds null until a value is set.
     */
    protected Boolean loading;

    protected TimelineFeedBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FastScroller fastScroller
        , View emptyView
        , TimelineFeedRecyclerView feedRecyclerView
        , TextView titleView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.fastScroller = fastScroller;
        this.emptyView = emptyView;
        this.feedRecyclerView = feedRecyclerView;
        this.titleView = titleView;
    }
    public abstract void setPresenter(CompareTimelinesPresenter presenter);
    public abstract void setGroup(GroupViewModel group);
    public abstract void setLoading(Boolean loading);

}
