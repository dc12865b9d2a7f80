/*
 * Abstract base for a feed-group binding. It holds the views found in the inflated layout and the
 * protected variable slots, and it leaves every setter to a concrete subclass. That subclass
 * stores the values and schedules the binding pass. The constructor only stores the references it
 * is given and looks up no views itself.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.FrameLayout;

import com.norsabex.capsure.presenters.callbacks.NavigationListener;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class FeedGroupBaseBinding extends ViewDataBinding {

    public final AppCompatButton actionButton;
    public final FrameLayout container;
    public final FeedGroupBinding headerBinding;
    public final FrameLayout footerContainer;
    public final InitialsImageView avatarView;


    protected Boolean commentsFlag;
    protected FeedGroupViewModel group;
    protected Boolean likedFlag;
    protected Boolean photoFlag;
    protected NavigationListener presenter;

    protected FeedGroupBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AppCompatButton actionButton
        , FrameLayout container
        , FeedGroupBinding headerBinding
        , FrameLayout footerContainer
        , InitialsImageView avatarView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.container = container;
        this.headerBinding = headerBinding;
        // Registers the included header binding as a child, so that rebind requests from the
        // header go through this binding.
        setContainedBinding(this.headerBinding);
        this.footerContainer = footerContainer;
        this.avatarView = avatarView;
    }

    /**
     * The concrete binding implements each setter, and that is where dirty bits and rebinds are
     * handled.
     */
    public abstract void setGroup(FeedGroupViewModel group);
    public abstract void setHasComments(Boolean hasComments);
    public abstract void setHasPhoto(Boolean hasPhoto);
    public abstract void setIsLiked(Boolean isLiked);
    public abstract void setPresenter(NavigationListener presenter);
}
