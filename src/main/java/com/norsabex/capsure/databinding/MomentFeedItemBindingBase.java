/*
 * Abstract data-binding base for a moment feed item layout. A concrete subclass passes in views it
 * has already cast, along with three child bindings, and this class keeps them all as public
 * finals so callers can reach them directly. Registering each child binding as contained ties its
 * pending work to this binding's execution. Subclasses implement the three setters and keep the
 * feed item, presenter and link listener in the protected fields.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.MultiPhotoRecyclerView;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

/**
 * Base for feed items that embed three child bindings alongside the photo pager, tabs and image
 * views.
 */
public abstract class MomentFeedItemBindingBase extends ViewDataBinding {

    public final ContextMenuLinearLayout contextMenuLayout;
    public final FrameLayout frameContainer;
    public final MultiPhotoRecyclerView photoRecycler;
    public final TabLayout tabs;
    public final ImageView imageView;
    public final AudioPlayerButtonBindingBase headerBinding;
    public final FeedItemBaseBinding footerBinding;
    public final FeedItemAuthorBaseBinding contentBinding;
    /**
     * Variable storage that only the subclass setters write; nothing in this base reads these
     * fields, and they start out null.
     */
    protected FeedItemViewModel feedItem;
    protected MomentFeedPresenter presenter;
    protected LinksTextView.LinkClickListener linkListener;

    /**
     * localFieldCount goes straight to ViewDataBinding, which sizes its observable registration
     * slots from it. The subclass supplies the child bindings and views already cast to these
     * types.
     */
    protected MomentFeedItemBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
            , AudioPlayerButtonBindingBase headerBinding, FeedItemBaseBinding footerBinding, FeedItemAuthorBaseBinding contentBinding
            , ContextMenuLinearLayout contextMenuLayout
            , FrameLayout frameContainer
            , MultiPhotoRecyclerView photoRecycler
            , TabLayout tabs
            , ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        // Registering each child makes executing this binding also execute the child's pending
        // bindings.
        setContainedBinding(this.headerBinding);
        // Each child binding is stored in its field before setContainedBinding is called, because
        // that call is passed the field.
        this.footerBinding = footerBinding;
        setContainedBinding(this.footerBinding);
        this.contentBinding = contentBinding;
        setContainedBinding(this.contentBinding);
        this.contextMenuLayout = contextMenuLayout;
        this.frameContainer = frameContainer;
        this.photoRecycler = photoRecycler;
        this.tabs = tabs;
        this.imageView = imageView;
    }
    public abstract void setPresenter(MomentFeedPresenter Presenter);
    public abstract void setFeedItem(FeedItemViewModel FeedItem);

    /**
     * The link listener is declared here, but the storage and use of it are left to the concrete
     * layout.
     */
    public abstract void setLinkListener(LinksTextView.LinkClickListener LinkListener);
}
