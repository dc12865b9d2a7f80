/*
 * Holds the item for the icon-and-label binding and leaves its setter to the subclass, which must
 * flag the change and rebind the views.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.TitledDrawable;

public abstract class IconTextBindingBase extends ViewDataBinding {
  protected TitledDrawable mItem;

  protected IconTextBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
  public abstract void setItem(TitledDrawable Item);
}
