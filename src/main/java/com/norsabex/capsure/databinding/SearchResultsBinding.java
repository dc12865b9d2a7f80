/*
 * Inflates the search results layout: a logo image and a RecyclerView inside a FrameLayout root.
 * It has no bound values, so each binding pass only clears the pending flag.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.capsure.capsure.R;

public class SearchResultsBinding extends SearchResultsBindingBase
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static { sViewsWithIds.put(R.id.image_bg_logo, 1); sViewsWithIds.put(R.id.recycler_view_search, 2); }

  private long mDirtyFlags = -1L;

  private final FrameLayout mRootLayout;

  public SearchResultsBinding(DataBindingComponent bindingComponent, View root0)
  {
    // Three slots: 0 is the root, and 1 and 2 are the logo and the list registered in
    // sViewsWithIds.
    this(bindingComponent, root0, mapBindings(bindingComponent, root0, 3, sIncludes, sViewsWithIds));
  }

  private SearchResultsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView)bindings[1], (RecyclerView)bindings[2]);
    this.mRootLayout = ((FrameLayout)bindings[0]);
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll()
  {
    synchronized (this) {
      // Bit 1 is the only flag, since there are no variables and no observable fields.
      this.mDirtyFlags = 1L;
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
  protected void executeBindings()
  {
    long dirtyFlags = 0L;
    // Nothing else is bound, and clearing the flag is what lets hasPendingBindings return false
    // after one pass.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)
  {
    // Reports every variable id as accepted while storing none, so setting any variable changes
    // nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    return false;
  }
}
