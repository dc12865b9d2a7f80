/*
 * Base binding for a user row with a follow button, initials avatar, info container and name text,
 * plus a UserViewModel and a BlockedUsersPresenter. The subclass passes the located views to the
 * constructor, which stores them as final fields.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.presenters.BlockedUsersPresenter;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

/**
 * Holds the user header views and the view model and presenter bindables. Unlike the other bases,
 * it declares no abstract setters.
 */
public abstract class UserItemBindingBase extends ViewDataBinding {
  public final AppCompatButton followButton;
  public final InitialsImageView avatar;
  public final LinearLayout userInfo;
  public final TextView nameText;
  // bindable
  protected UserViewModel viewModel;
  /**
   * Like viewModel, this starts null, and only a subclass can assign it because this class has no
   * setter of its own.
   */
  protected BlockedUsersPresenter presenter;
  protected UserItemBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
    , AppCompatButton followButton
    , InitialsImageView avatar
    , LinearLayout userInfo
    , TextView nameText
    ) {
      super(bindingComponent, root, localFieldCount);
    this.followButton = followButton;
    this.avatar = avatar;
    this.userInfo = userInfo;
    this.nameText = nameText;
  }
}
