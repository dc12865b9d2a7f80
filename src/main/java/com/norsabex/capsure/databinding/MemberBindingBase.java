/*
 * Holds the member row's presenter and view model, along with the avatar, name layout and status
 * text, which are reachable from outside. MemberBinding fills these fields and reads them when it
 * binds or handles a tap.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.presenters.MemberSelectPresenter;
import com.norsabex.capsure.views.models.SelectableMemberViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class MemberBindingBase extends ViewDataBinding
{
  public final InitialsImageView mAvatarImage;
  public final LinearLayout mNameLayout;
  public final TextView mStatusText;
  /**
   * Set only through the subclass setters, which also mark the matching dirty bit.
   */
  protected MemberSelectPresenter mPresenter;
  protected SelectableMemberViewModel mViewModel;

  protected MemberBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, InitialsImageView avatarImage, LinearLayout nameLayout, TextView statusText)
  {
    super(bindingComponent, root, localFieldCount);
    this.mAvatarImage = avatarImage;
    this.mNameLayout = nameLayout;
    this.mStatusText = statusText;
  }
}
