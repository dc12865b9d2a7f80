/*
 * Abstract binding base for the contacts group screen. It exposes the fast scroller and recycler
 * view passed in at construction, and stores a group view model and a contacts presenter through
 * setters that subclasses implement.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.norsabex.capsure.presenters.ContactsPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class GroupBaseBinding extends ViewDataBinding {
  /**
   * Stored by the subclass setter; GroupBinding never reads it while binding.
   */
  protected GroupViewModel model;
  protected ContactsPresenter presenter;
  public final FastScroller fastScroller;
  public final RecyclerView recyclerView;

  protected GroupBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
      , FastScroller fastScroller, RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.fastScroller = fastScroller;
    this.recyclerView = recyclerView;
  }
  public abstract void setModel(GroupViewModel model);
  public abstract void setPresenter(ContactsPresenter presenter);
}
