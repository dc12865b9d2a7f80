/*
 * Declares the binding for group selection. The constructor stores three views handed in by a
 * subclass and passes localFieldCount to ViewDataBinding, and the subclass implements the two
 * setters. The view fields are final and never change after construction. The protected view model
 * and presenter fields start as null.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.GroupSelectPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

/**
 * Base for the group selection layout. It holds the header, footer and list found by id, plus the
 * view model and presenter fields that subclasses fill through the setters below.
 */
public abstract class SelectGroupBindingBase extends ViewDataBinding
{
  public final LinearLayout mFooterLayout;
  public final RecyclerView mGroupList;
  public final LinearLayout mHeaderLayout;
  protected GroupViewModel mViewModel;
  protected GroupSelectPresenter mPresenter;

  protected SelectGroupBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout headerLayout, LinearLayout footerLayout, RecyclerView groupList)
  {
    super(bindingComponent, root, localFieldCount);
    this.mHeaderLayout = headerLayout;
    this.mFooterLayout = footerLayout;
    this.mGroupList = groupList;
  }

  public abstract void setViewModel(GroupViewModel paramGroupViewModel);

  public abstract void setPresenter(GroupSelectPresenter paramGroupSelectPresenter);
}
