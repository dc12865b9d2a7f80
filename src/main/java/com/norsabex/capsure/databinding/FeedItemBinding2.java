package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.FeedPresenter2;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public abstract class FeedItemBinding2 extends ViewDataBinding
{
    public final FeedItemAuthorSmallBinding author;
    protected FeedItemViewModel item;
    protected FeedPresenter2 presenter;

    protected FeedItemBinding2(DataBindingComponent bindingComponent, View root, int localFieldCount, FeedItemAuthorSmallBinding author) {
        super(bindingComponent, root, localFieldCount);
        this.author = author;
        this.setContainedBinding(this.author);
    }

    public abstract void setPresenter(final FeedPresenter2 presenter) ;

    public abstract void setItem(final FeedItemViewModel item);
}
