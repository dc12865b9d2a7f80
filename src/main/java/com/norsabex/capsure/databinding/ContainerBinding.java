/*
 * Abstract base for a layout binding that exposes a fragment container and a header view as final
 * fields, and holds a filter presenter and a visibility flag for subclasses to set.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.norsabex.capsure.presenters.FeedFilterPresenter;

public abstract class ContainerBinding extends ViewDataBinding {

    public final FrameLayout fragmentContainer;
    public final View headerView;
    protected FeedFilterPresenter presenter;
    /**
     * Boxed, so it can stay null until a subclass sets it.
     */
    protected Boolean visible;

    protected ContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , FrameLayout fragmentContainer
            , View headerView) {
        super(bindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.headerView = headerView;
    }
    public abstract void setPresenter(FeedFilterPresenter Presenter);
}
