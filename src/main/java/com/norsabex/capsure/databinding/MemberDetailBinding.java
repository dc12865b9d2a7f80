/*
 * Abstract binding for a member profile header. It holds final references to the avatar, divider,
 * info layout, tab layout, name view and pager, plus a protected presenter and view model that
 * subclasses set through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.presenters.UserProfilePresenter;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class MemberDetailBinding extends ViewDataBinding {


    public final InitialsImageView avatarView;
    public final View divider;
    public final LinearLayout infoLayout;
    public final TabLayout tabLayout;
    public final TextView nameView;
    public final ViewPager pager;

     protected UserProfilePresenter presenter;
     protected UserViewModel viewModel;

    /**
     * The six view references are assigned once here and stay final. localFieldCount goes to the
     * base as the number of observable fields a subclass may watch.
     */
    protected MemberDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , InitialsImageView avatarView, View divider, LinearLayout infoLayout, TabLayout tabLayout, TextView nameView, ViewPager pager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.divider = divider;
        this.infoLayout = infoLayout;
        this.tabLayout = tabLayout;
        this.nameView = nameView;
        this.pager = pager;
   }
    public abstract void setPresenter(UserProfilePresenter presenter);
    public abstract void setViewModel(UserViewModel viewModel);

}
