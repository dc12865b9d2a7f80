/*
 * Inflates the moments screen, a header view and a RecyclerView under a LinearLayout root, and
 * accepts a FeedListPresenter. It binds no view values: executeBindings only clears the pending
 * flags, and the presenter is stored without marking anything dirty or asking for a rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.FeedListPresenter;

public class MomentsBinding extends MomentsBindingBase
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static { sViewsWithIds.put(R.id.layout_header, 1); sViewsWithIds.put(R.id.recycler_view_moments_list, 2); }

  private final LinearLayout mRootLayout;
  private long mDirtyFlags = -1L;

  /**
   * Three slots: 0 is the root, and 1 and 2 are the header and the list registered in
   * sViewsWithIds.
   */
  public MomentsBinding(DataBindingComponent bindingComponent, View root0) { this(bindingComponent, root0, mapBindings(bindingComponent, root0, 3, sIncludes, sViewsWithIds)); }

  private MomentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable slots, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0, (View)bindings[1], (RecyclerView)bindings[2]);
    this.mRootLayout = ((LinearLayout)bindings[0]);
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this) {
      // Bit 2 is the full-invalidate bit; no other bit is used, because there are no observables
      // and setPresenter sets no flag.
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    boolean variableSet = true;
    switch (variableId)
    {
    case BR.presenter:
      setPresenter((FeedListPresenter)variable);
      break;
    default:
      variableSet = false;
    }

    return variableSet;
  }

  @Override
  public void setPresenter(FeedListPresenter Presenter)
  {
    // Only stored; no view depends on it, so there is nothing to refresh.
    this.mPresenter = Presenter;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }

  @Override
  protected void executeBindings()
  {
    long dirtyFlags = 0L;
    // Clearing the flags is all the pass does, and this lets hasPendingBindings return false after
    // one pass.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }
}
