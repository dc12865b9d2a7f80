/*
 * Abstract base for a member row binding. It stores the action button, initials avatar, row layout
 * and name text view handed in by a subclass constructor as public final fields. It also keeps
 * protected slots for a member action listener, a member view model and a group view model.
 * Abstract setters are declared for the listener and the member only; the group slot has no setter
 * in this class.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class MemberItemBaseBinding extends ViewDataBinding {
  public final AppCompatButton actionButton;

  public final InitialsImageView avatar;

  public final LinearLayout row;

  public final TextView nameView;

  protected MemberActionListener presenter;

  protected MemberViewModel member;

  protected GroupViewModel group;

  protected MemberItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      AppCompatButton actionButton, InitialsImageView avatar, LinearLayout row, TextView nameView) {
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.avatar = avatar;
    this.row = row;
    this.nameView = nameView;
  }

  public abstract void setPresenter(MemberActionListener Presenter);

  public abstract void setMember(MemberViewModel Member);
}
