/*
 * Declares the contract for a binding whose layout holds one ImageButton. Subclasses receive the
 * button from the mapped views through this constructor, and they implement the two setters to
 * store the bindable listener and text and apply them in their own binding pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageButton;

/**
 * Base for the action button layout. It exposes the image button and holds the bindable listener
 * and text for subclasses to apply.
 */
public abstract class ActionButtonsBindingBase extends ViewDataBinding {
  public final ImageButton button;
  // bindable
  protected View.OnClickListener clickListener;
  protected String text;
  protected ActionButtonsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
    , ImageButton button
    ) {
      // localFieldCount is the number of observable slots the subclass will register.
      super(bindingComponent, root, localFieldCount);
    this.button = button;
  }
  public abstract void setClickListener(android.view.View.OnClickListener clickListener);
  public abstract void setText(String text);

}
