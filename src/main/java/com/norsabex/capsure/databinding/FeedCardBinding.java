/*
 * Abstract binding for a notification feed card. It holds the card's resolved views and four
 * bindable variables: a link callback, a photo callback, a NotificationViewModel and a
 * NotificationsPresenter. The badge is itself a binding for an included layout and is registered
 * as contained in this card; subclasses supply the four setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.presenters.NotificationsPresenter;
import com.norsabex.capsure.views.models.NotificationViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;
import com.norsabex.capsure.views.widgets.InitialsImageView;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class FeedCardBinding extends ViewDataBinding {

    public final InitialsImageView avatar;
    public final LinearLayout contentLayout;
    public final AudioPlayerBinding badge;
    public final LinearLayout footerLayout;
    public final FrameLayout photoContainer;
    public final LinearLayout actionsLayout;
    public final FrameLayout imageContainer;
    public final TextView titleText;
    public final TextView subtitleText;

    @Bindable
    protected LinksTextView.LinkClickListener mLinkCallback;
    @Bindable
    protected FeedPhotoImageView.ObservableIntProvider mPhotoCallback;
    @Bindable
    protected NotificationViewModel mViewModel;
    @Bindable
    protected NotificationsPresenter mPresenter;

    /**
     * The views arrive in the order the subclass resolved them. The local field count is passed
     * unchanged to ViewDataBinding.
     */
    protected FeedCardBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount
        , final InitialsImageView avatar, final LinearLayout contentLayout
        , final AudioPlayerBinding badge, final LinearLayout footerLayout
        , final FrameLayout photoContainer, final LinearLayout actionsLayout
        , final FrameLayout imageContainer, final TextView titleText, final TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        this.badge = badge;
        // Must run after the badge is assigned. Marking the badge as contained routes its rebind
        // requests through this card.
        setContainedBinding(this.badge);
        this.footerLayout = footerLayout;
        this.photoContainer = photoContainer;
        this.actionsLayout = actionsLayout;
        this.imageContainer = imageContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setLinkCallback(@Nullable LinksTextView.LinkClickListener linkCallback);

    public abstract void setPhotoCallback(@Nullable FeedPhotoImageView.ObservableIntProvider photoCallback);

    public abstract void setViewModel(@Nullable NotificationViewModel viewModel);

    public abstract void setPresenter(@Nullable NotificationsPresenter presenter);

}
