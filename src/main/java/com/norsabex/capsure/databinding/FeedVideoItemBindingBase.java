/*
 * Abstract base for a feed video item binding. A subclass passes the views it has already found to
 * the constructor, which stores them in public final fields. The presenter and view model sit in
 * protected fields that subclass code assigns and reads.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

/**
 * Holds presenter and MediaItemViewModel variables. It exposes the action button, photo view,
 * video layout, progress bar and video player. The references are final and fixed once built.
 */
public abstract class FeedVideoItemBindingBase extends android.databinding.ViewDataBinding {

    /**
     * No setter is declared here, so subclasses own assigning presenter and viewModel and deciding
     * what a change rebinds.
     */
    protected com.norsabex.capsure.presenters.MultiPhotoPresenter presenter;
    protected com.norsabex.capsure.views.models.MediaItemViewModel viewModel;
    public final android.widget.ImageButton actionButton;
    public final com.norsabex.capsure.views.widgets.FeedPhotoImageView photoView;
    public final com.norsabex.capsure.views.widgets.media.VideoPlayerLayout videoLayout;
    public final android.widget.ProgressBar progressBar;
    public final com.norsabex.capsure.views.widgets.media.SafeVideoPlayerView videoPlayer;
    /**
     * localFieldCount goes unchanged to ViewDataBinding and sets how many observable slots the
     * subclass may register.
     */
    protected FeedVideoItemBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            android.widget.ImageButton actionButton, com.norsabex.capsure.views.widgets.FeedPhotoImageView photoView, com.norsabex.capsure.views.widgets.media.VideoPlayerLayout videoLayout,
            android.widget.ProgressBar progressBar, com.norsabex.capsure.views.widgets.media.SafeVideoPlayerView videoPlayer) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.photoView = photoView;
        this.videoLayout = videoLayout;
        this.progressBar = progressBar;
        this.videoPlayer = videoPlayer;
    }

}
