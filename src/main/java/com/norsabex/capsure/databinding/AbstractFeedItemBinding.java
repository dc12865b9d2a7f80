/*
 * Abstract data-binding base for a feed item layout with three variables (presenter, view model,
 * link click listener) and its views exposed as public final fields. Three of those views are
 * nested layout bindings and one is a plain ContextMenuLinearLayout; the constructor stores all
 * four and registers each nested binding with this parent.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.contextlayouts.ContextMenuLinearLayout;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class AbstractFeedItemBinding extends ViewDataBinding {
    // variables
    protected MomentFeedPresenter mPresenter;
    protected FeedItemViewModel mViewModel;
    protected LinksTextView.LinkClickListener mLinksListener;
    // views
    public final AudioPlayerBinding audioPlayer;
    public final FeedItemBaseBinding footerLayout;
    public final FeedItemAuthorBaseBinding headerLayout;
    public final ContextMenuLinearLayout contextMenu;

    protected AbstractFeedItemBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
        , AudioPlayerBinding audioPlayer
        , FeedItemBaseBinding footerLayout
        , FeedItemAuthorBaseBinding headerLayout
        , ContextMenuLinearLayout contextMenu) {
        super(bindingComponent, root_, localFieldCount);
        this.audioPlayer = audioPlayer;
        // Registering a nested binding as contained ties it to this binding's rebinding;
        // contextMenu is a plain view, so it is only stored.
        setContainedBinding(this.audioPlayer);
        this.footerLayout = footerLayout;
        setContainedBinding(this.footerLayout);
        this.headerLayout = headerLayout;
        setContainedBinding(this.headerLayout);
        this.contextMenu = contextMenu;
    }
    public abstract void setPresenter(MomentFeedPresenter Presenter);
    public abstract void setViewModel(FeedItemViewModel ViewModel);
    public abstract void setLinksListener(LinksTextView.LinkClickListener LinksListener);

}
