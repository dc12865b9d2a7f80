/*
 * Base for a feed photo item binding. The subclass passes in the mapped photo image, context menu,
 * media frame and avatar views, plus the bindings of three included layouts; the constructor keeps
 * them all as final fields and registers the three bindings as contained. Four protected variables
 * hold the presenter, feed item view model, link listener and photo listener. Only the view model
 * has a getter, and all four are assigned through subclass setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

/**
 * Base for a feed item that includes three nested layouts with bindings of their own.
 */
public abstract class ViewFeedPhotoItemBinding extends ViewDataBinding {

    public final FeedPhotoImageView photoImage;

    /**
     * Its declared type is AudioPlayerButtonBindingBase, so callers see only what that base
     * declares.
     */
    public final AudioPlayerButtonBindingBase actionsLayout;

    /**
     * Like actionsLayout and detailsLayout, this child binding is registered with this one in the
     * constructor.
     */
    public final FeedItemBaseBinding footerLayout;

    public final FeedItemAuthorBaseBinding detailsLayout;

    public final ContextMenuLinearLayout contextMenu;

    public final FrameLayout mediaFrame;

    public final ImageView avatarView;

    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel viewModel;
    protected LinksTextView.LinkClickListener linksListener;
    /**
     * Typed as FeedPhotoImageView's nested ObservableIntProvider; this base only holds it for the
     * subclass.
     */
    protected FeedPhotoImageView.ObservableIntProvider photoListener;

    protected ViewFeedPhotoItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                               FeedPhotoImageView photoImage, AudioPlayerButtonBindingBase actionsLayout, FeedItemBaseBinding footerLayout, FeedItemAuthorBaseBinding detailsLayout, ContextMenuLinearLayout contextMenu, FrameLayout mediaFrame, ImageView avatarView) {
        super(bindingComponent, root, localFieldCount);

        this.photoImage = photoImage;
        this.actionsLayout = actionsLayout;
        // Each included binding is registered as contained in this one so their pending bindings
        // run together with this binding's.
        setContainedBinding(this.actionsLayout);
        this.footerLayout = footerLayout;
        setContainedBinding(this.footerLayout);
        this.detailsLayout = detailsLayout;
        setContainedBinding(this.detailsLayout);
        this.contextMenu = contextMenu;
        this.mediaFrame = mediaFrame;
        this.avatarView = avatarView;
    }

    /**
     * Returns the last model given to setViewModel, or null if none was set.
     */
    public FeedItemViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setPresenter(MomentFeedPresenter presenter);

    /**
     * getViewModel returns the field as stored, so the subclass must assign viewModel here for the
     * getter to see it.
     */
    public abstract void setViewModel(FeedItemViewModel viewModel);

    /**
     * These setters are abstract, so whether a change triggers a rebind depends on the subclass.
     */
    public abstract void setPhotoListener(FeedPhotoImageView.ObservableIntProvider photoListener);

    /**
     * Nothing in this base reads linksListener, so only the subclass decides where it is applied.
     */
    public abstract void setLinksListener(LinksTextView.LinkClickListener linksListener);


}
