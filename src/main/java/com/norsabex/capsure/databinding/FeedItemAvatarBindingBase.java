/*
 * Holds only the avatar and content views passed in when the binding is built; it observes nothing
 * and applies no values itself. Unlike the actions and context-menu bases, it registers no
 * contained binding, so no included layout rebinds through it.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * Base for avatar feed items. Exposes the avatar and content views, fixed at construction, and
 * holds the presenter and view model that subclasses assign through the abstract setters.
 */
public abstract class FeedItemAvatarBindingBase extends ViewDataBinding {

    public final InitialsImageView avatarView;
    public final FrameLayout contentLayout;
    protected MomentFeedPresenter presenter;
    protected FeedItemViewModel viewModel;

    protected FeedItemAvatarBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , InitialsImageView AvatarView
            , FrameLayout ContentLayout
    ) {
        // localFieldCount is passed straight through and sizes how many observable fields a
        // subclass can register.
        super(bindingComponent, root, localFieldCount);
        this.avatarView = AvatarView;
        this.contentLayout = ContentLayout;
    }

    public abstract void setPresenter(MomentFeedPresenter Presenter);

    public abstract void setViewModel(FeedItemViewModel ViewModel);


}
