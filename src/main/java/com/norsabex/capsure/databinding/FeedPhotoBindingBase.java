/*
 * Declares the shared fields of media item bindings: the action button and photo view found by
 * mapBindings, plus the message view model and chat presenter that subclasses set, bind from and
 * use for clicks.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

public abstract class FeedPhotoBindingBase extends ViewDataBinding {
    public final ImageButton actionButton;
    public final FeedPhotoImageView photoView;
    protected ChatMessageViewModel viewModel;
    protected ChatPresenter presenter;

    protected FeedPhotoBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageButton actionButton, FeedPhotoImageView photoView) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.photoView = photoView;
    }

    /**
     * Only the view model setter is abstract; each subclass adds its own presenter setter.
     */
    public abstract void setViewModel(ChatMessageViewModel ChatMessageViewModel);
}
