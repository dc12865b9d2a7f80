/*
 * Abstract holder for the video feed item layout. It exposes the six views of a video item as
 * public final fields. It also keeps the presenter and view model that a concrete binding stores
 * through the two abstract setters, and getViewModel lets holders of the binding read the bound
 * item back.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.media.SafeVideoPlayerView;
import com.norsabex.capsure.views.widgets.media.VideoPlayerLayout;

public abstract class VideoFeedItemBaseBinding extends ViewDataBinding {

    public final ImageButton playButton;
    public final ImageView thumbnail;
    public final ImageView avatar;
    public final ProgressBar progressBar;
    public final SafeVideoPlayerView videoPlayer;
    public final VideoPlayerLayout videoLayout;
    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel viewModel;

    /**
     * The views arrive already cast by the concrete binding's constructor, and this class only
     * stores them.
     */
    protected VideoFeedItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageButton PlayButton
            , ImageView Thumbnail
            , ImageView Avatar
            , ProgressBar ProgressBar
            , SafeVideoPlayerView VideoPlayer
            , VideoPlayerLayout VideoLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.playButton = PlayButton;
        this.thumbnail = Thumbnail;
        this.avatar = Avatar;
        this.progressBar = ProgressBar;
        this.videoPlayer = VideoPlayer;
        this.videoLayout = VideoLayout;
    }

    public abstract void setPresenter(MomentFeedPresenter Presenter);

    public abstract void setViewModel(FeedItemViewModel ViewModel);


    /**
     * Returns the last view model stored by a setter, or null if none has been stored.
     */
    public FeedItemViewModel getViewModel() {
        return viewModel;
    }
}
