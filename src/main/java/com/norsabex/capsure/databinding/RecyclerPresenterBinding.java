/*
 * Holds a header view, a recycler view and a BlockedUsersPresenter for a list layout. The two
 * views are passed in once by the constructor, and setPresenter is left abstract for a concrete
 * binding to implement.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.presenters.BlockedUsersPresenter;

public abstract class RecyclerPresenterBinding extends ViewDataBinding {
  protected BlockedUsersPresenter mPresenter;
  public final View header;
  public final RecyclerView recyclerView;

  protected RecyclerPresenterBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      View header, RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.header = header;
    this.recyclerView = recyclerView;
  }
  public abstract void setPresenter(BlockedUsersPresenter Presenter);
}
