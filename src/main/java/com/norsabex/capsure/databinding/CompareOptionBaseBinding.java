/*
 * Abstract binding base for one selectable option in the compare list, keeping the option's view
 * model and public references to the avatar image, container layout and subtitle text that the
 * constructor receives already looked up from the layout.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.views.models.CompareOptionViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class CompareOptionBaseBinding extends ViewDataBinding {
  /**
   * Set by the subclass's setModel and read on each rebind and on each click.
   */
  protected CompareOptionViewModel model;
  public final InitialsImageView avatarImage;
  public final LinearLayout container;
  public final TextView subtitleText;

  protected CompareOptionBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
      , InitialsImageView avatarImage, LinearLayout container, TextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.container = container;
    this.subtitleText = subtitleText;
  }
}
