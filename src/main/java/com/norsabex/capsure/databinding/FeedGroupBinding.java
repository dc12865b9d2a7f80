/*
 * Abstract base for feed group cards, holding the presenter, view model and justCreated flag that
 * subclasses read when binding. FeedBoardLinkBinding implements the three setters by storing the
 * value, setting a dirty bit and requesting a rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.GroupFeedPresenter;
import com.norsabex.capsure.views.models.FeedGroupViewModel;

public abstract class FeedGroupBinding extends ViewDataBinding {

    protected GroupFeedPresenter presenter;
    protected FeedGroupViewModel viewModel;
    /**
     * Boxed, so it may be null. FeedBoardLinkBinding treats null as false.
     */
    protected Boolean justCreated;

    protected FeedGroupBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(GroupFeedPresenter presenter);

    public abstract void setViewModel(FeedGroupViewModel viewModel);

    public abstract void setJustCreated(Boolean justCreated);
}
