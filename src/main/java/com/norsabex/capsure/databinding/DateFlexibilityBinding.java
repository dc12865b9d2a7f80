/*
 * Abstract binding that exposes five views of a date-flexibility layout as public final fields set
 * once by the constructor: close and done buttons, a FlexibleDatePicker, a HeaderView and a
 * Spinner. It declares no data variables.
 */
package com.norsabex.capsure.databinding;

public abstract class DateFlexibilityBinding extends android.databinding.ViewDataBinding {
  public final android.widget.ImageButton closeButton;
  public final android.support.v7.widget.AppCompatButton doneButton;
  public final com.norsabex.capsure.views.widgets.FlexibleDatePicker datePicker;
  public final com.norsabex.capsure.views.widgets.HeaderView header;
  public final android.widget.Spinner flexibilitySpinner;
  protected DateFlexibilityBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
    , android.widget.ImageButton closeButton
    , android.support.v7.widget.AppCompatButton doneButton
    , com.norsabex.capsure.views.widgets.FlexibleDatePicker datePicker
    , com.norsabex.capsure.views.widgets.HeaderView header
    , android.widget.Spinner flexibilitySpinner
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.doneButton = doneButton;
    this.datePicker = datePicker;
    this.header = header;
    this.flexibilitySpinner = flexibilitySpinner;
  }
}
