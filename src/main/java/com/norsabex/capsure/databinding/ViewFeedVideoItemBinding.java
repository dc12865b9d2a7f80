/*
 * Declares the views, included bindings and variables that a feed item binding exposes, and leaves
 * the update logic to a subclass. The constructor stores whatever the subclass's binding array
 * supplies and registers the three included bindings as contained bindings. The abstract setters
 * are where a subclass stores a variable, marks it dirty and requests a rebind. Callers set the
 * presenter, view model, photo handler and links handler through these setters, and they can read
 * the model back with getViewModel.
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
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;
import com.norsabex.capsure.views.widgets.media.SafeVideoPlayerView;
import com.norsabex.capsure.views.widgets.media.VideoPlayerLayout;

/**
 * Shared base for feed item bindings. It exposes the layout's views and included bindings as
 * fields and declares the variables that subclasses bind. A field is null when the subclass's
 * binding array has no entry for it.
 */
public abstract class ViewFeedVideoItemBinding extends ViewDataBinding {

    public final ImageButton playButton;
    public final FeedPhotoImageView photoView;
    public final ImageView loadingPlaceholder;
    public final AudioPlayerButtonBindingBase audioPlayer;
    public final FeedItemBaseBinding footer;
    public final FeedItemAuthorBaseBinding header;
    public final ContextMenuLinearLayout menuLayout;
    public final ProgressBar progress;
    public final SafeVideoPlayerView video;
    public final ImageView viewStarredAnimation;
    public final VideoPlayerLayout videoLayout;
    /**
     * These fields are protected so that the subclass setters can store into them and its
     * executeBindings can read them. The base class itself reads only viewModel, in getViewModel.
     */
    protected FeedItemViewModel viewModel;
    protected LinksTextView.LinkClickListener linksHandler;
    protected FeedPhotoImageView.ObservableIntProvider photoHandler;

    /**
     * localFieldCount is passed through to ViewDataBinding and fixes how many local observable ids
     * the subclass may register. The shown subclass passes 8.
     */
    protected ViewFeedVideoItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton playButton
        , FeedPhotoImageView photoView
        , ImageView loadingPlaceholder
        , AudioPlayerButtonBindingBase audioPlayer
        , FeedItemBaseBinding footer
        , FeedItemAuthorBaseBinding header
        , ContextMenuLinearLayout menuLayout
        , ProgressBar progress
        , SafeVideoPlayerView video
        , ImageView viewStarredAnimation
        , VideoPlayerLayout videoLayout
    ) {
        // The super call comes first and the fields are assigned right after it, so every view
        // field is set before any subclass constructor code runs.
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.photoView = photoView;
        this.loadingPlaceholder = loadingPlaceholder;
        this.audioPlayer = audioPlayer;
        // Registers the included binding as contained in this one. Subclasses run its passes
        // through executeBindingsOn.
        setContainedBinding(this.audioPlayer);

        this.footer = footer;
        setContainedBinding(this.footer);

        this.header = header;
        setContainedBinding(this.header);

        this.menuLayout = menuLayout;
        this.progress = progress;
        this.video = video;
        this.viewStarredAnimation = viewStarredAnimation;
        this.videoLayout = videoLayout;
    }

    /**
     * In the shown subclass this stores the presenter and sets bit 0x100, and only the click and
     * tap callbacks read the presenter.
     */
    public abstract void setPresenter(MomentFeedPresenter presenter);

    /**
     * Returns the last stored viewModel and does not trigger a rebind.
     */
    public FeedItemViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(FeedItemViewModel viewModel);

    public abstract void setPhotoHandler(FeedPhotoImageView.ObservableIntProvider photoHandler);

    public abstract void setLinksHandler(LinksTextView.LinkClickListener linksHandler);

    /**
     * setPresenter stores into this field, and the callbacks read it when a tap or click fires.
     */
    protected MomentFeedPresenter presenter;
}
