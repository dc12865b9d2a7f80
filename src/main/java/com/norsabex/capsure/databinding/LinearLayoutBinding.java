/*
 * Abstract binding whose only member is a LinearLayout, stored once by the constructor and exposed
 * as a public final field.
 */
package com.norsabex.capsure.databinding;

public abstract class LinearLayoutBinding extends android.databinding.ViewDataBinding {
  public final android.widget.LinearLayout layout;
  protected LinearLayoutBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.LinearLayout layout
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layout = layout;
  }
}
