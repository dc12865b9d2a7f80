/*
 * Binds the contacts group layout, which has no data-driven views: it locates the root frame, the
 * recycler view and the fast scroller. The model and presenter setters only store their values.
 * executeBindings just clears dirtyFlags, so the binding reports pending work only until the first
 * bind runs.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.capsure.capsure.R;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.ContactsPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public class GroupBinding extends GroupBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The recycler view and fast scroller are found by id at indexes 1 and 2; the root at index 0
    // is matched by tag.
    sViewsWithIds.put(R.id.recycler_view_contacts, 1);
    sViewsWithIds.put(R.id.fastscroll, 2);
  }
  private final FrameLayout rootLayout;

  // dirty flag
  private  long dirtyFlags = -1L;

  public GroupBinding(DataBindingComponent bindingComponent, View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private GroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observer slots, since nothing here watches an observable.
    super(bindingComponent, root, 0
        , (FastScroller) bindings[2], (RecyclerView) bindings[1]
        );
    this.rootLayout = (FrameLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
            // A nonzero value only makes hasPendingBindings report work until executeBindings
            // clears it.
            dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Accepts the presenter and group view model ids; any other id returns false.
    if (BR.presenter == variableId) {
        setPresenter((ContactsPresenter) variable);
    }
    else if (BR.groupViewModel == variableId) {
        setModel((GroupViewModel) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPresenter(ContactsPresenter Presenter) {
    // Neither this setter nor setModel raises a dirty bit or requests a rebind, so setting either
    // changes no view.
    this.presenter = Presenter;
  }
  @Override
  public void setModel(GroupViewModel Model) {
    this.model = Model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, every change notification is ignored.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
  }
}
