/*
 * Abstract holder for the single-image feed item layout. It keeps the ImageView reference plus the
 * presenter and view model that a concrete binding stores through the abstract setters and reads
 * when binding or handling taps.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public abstract class FeedItemImageBaseBinding extends ViewDataBinding {

    public final ImageView imageView;
    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel viewModel;

    protected FeedItemImageBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView ImageView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = ImageView;
    }


    public abstract void setPresenter(MomentFeedPresenter Presenter);

    public abstract void setViewModel(FeedItemViewModel ViewModel);


    public FeedItemViewModel getViewModel() {
        return viewModel;
    }
}
