/*
 * Exposes the header view and the moments list, and holds the FeedListPresenter that subclasses
 * set through the abstract setter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.presenters.FeedListPresenter;

public abstract class MomentsBindingBase extends ViewDataBinding
{
  public final View mHeaderView;
  public final RecyclerView mMomentsList;
  protected FeedListPresenter mPresenter;

  protected MomentsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, View headerView, RecyclerView momentsList)
  {
    super(bindingComponent, root, localFieldCount);
    this.mHeaderView = headerView;
    this.mMomentsList = momentsList;
  }

  /**
   * MomentsBinding only stores the value here.
   */
  public abstract void setPresenter(FeedListPresenter paramFeedListPresenter);
}
