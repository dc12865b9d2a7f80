/*
 * Declares what every context-menu feed item binding shares: a header and a footer included
 * binding plus the menu layout, all fixed at construction, and three variables that concrete
 * bindings store and rebind through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class ContextMenuFeedItemBinding extends ViewDataBinding {
    // views
    public final FeedItemBaseBinding headerBinding;
    public final FeedItemAuthorBaseBinding footerBinding;
    public final ContextMenuLinearLayout contextMenu;
    // variables
    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel feedItem;
    protected LinksTextView.LinkClickListener linkListener;

    protected ContextMenuFeedItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , FeedItemBaseBinding headerBinding
        , FeedItemAuthorBaseBinding footerBinding
        , ContextMenuLinearLayout contextMenu
        ) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        // Registering each included binding as contained makes its rebind requests go through this
        // binding, so header and footer update in the parent's pass.
        setContainedBinding(this.headerBinding);
        this.footerBinding = footerBinding;
        setContainedBinding(this.footerBinding);
        this.contextMenu = contextMenu;
    }
    /**
     * The base itself never reads these three variables; any view update from them happens in the
     * subclass.
     */
    public abstract void setPresenter(MomentFeedPresenter presenter);
    public abstract void setFeedItem(FeedItemViewModel feedItem);
    public abstract void setLinkListener(LinksTextView.LinkClickListener linkListener);

}
