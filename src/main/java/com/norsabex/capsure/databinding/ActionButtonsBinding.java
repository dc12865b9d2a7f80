/*
 * Binds a click listener and an HTML title string onto a linear layout holding an image button, a
 * title text and an app-compat button. Each setter stores its value, marks one bit in mDirtyFlags
 * and requests a rebind. executeBindings then takes and clears those bits under the lock and
 * updates only the views whose bits were set. Bit 0x1 is the listener, 0x2 the text and 0x4 a full
 * refresh; the constructor calls invalidateAll so the first pass sets every view.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.utils.binding.BindingAdapters;

public class ActionButtonsBinding extends ActionButtonsBindingBase {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  // dirty flag
  private long mDirtyFlags = -1;
  private final LinearLayout mboundView0;
  // views
  private final TextView titleText;
  private final AppCompatButton mboundView3;

  public ActionButtonsBinding(DataBindingComponent bindingComponent, View root) {
    // Four views are mapped from the layout by binding tag: index 0 is the root layout, 1 the
    // image button, 2 the title text and 3 the app-compat button.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActionButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      super(bindingComponent, root, 0
        , (ImageButton) bindings[1]
        );
      this.button.setTag(null);
      this.mboundView0 = (LinearLayout) bindings[0];
      this.mboundView0.setTag(null);
      this.titleText = (TextView) bindings[2];
      this.titleText.setTag(null);
      this.mboundView3 = (AppCompatButton) bindings[3];
      this.mboundView3.setTag(null);
      setRootTag(root);
      invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
      // Returns false for any id other than the two this layout uses, so the caller learns that
      // the variable was ignored.
      boolean variableSet = true;
    if (BR.buttonClickListener == variableId) {
      setClickListener((android.view.View.OnClickListener) variable);
    }
    else if (BR.buttonText == variableId) {
      setText((String) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setClickListener(android.view.View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.buttonClickListener);
    super.requestRebind();
  }
  @Override
  public void setText(String text) {
    this.text = text;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.buttonText);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // Copying and then zeroing the flags under the lock means a setter that runs during this pass
    // marks fresh bits and queues another rebind instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener clickListener = this.clickListener;
    java.lang.String text = this.text;

    // 0x5 is the listener bit plus the full-refresh bit. For example, after setText alone the
    // flags are 0x2, so the listeners are left alone and only the title is rewritten. Both buttons
    // always receive the same listener.
    if ((dirtyFlags & 0x5L) != 0) {
        button.setOnClickListener(clickListener);
        mboundView3.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x6L) != 0) {
        BindingAdapters.setHtmlText(this.titleText, text);
    }
  }

  /**
   * No observable fields are registered, so there is no field change to react to.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
