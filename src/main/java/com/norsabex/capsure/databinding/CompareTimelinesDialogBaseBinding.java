/*
 * Abstract binding base for the compare-timelines dialog layout. It exposes public references to
 * the close, compare and select-all buttons, the recycler view, the title and instruction texts,
 * and a bottom spacer. It also holds the dialog fragment that the subclass stores through
 * setDialog and reads when binding the select-all label and handling its click.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsabex.capsure.fragments.dialog.CompareTimelinesDialogFragment;

public abstract class CompareTimelinesDialogBaseBinding extends ViewDataBinding {
  public final ImageButton closeButton;
  public final AppCompatButton compareButton;
  public final AppCompatButton selectAllButton;
  public final RecyclerView recyclerView;
  public final TextView instructionsText;
  public final TextView titleText;
  public final View bottomSpacingView;
  /**
   * Null until setDialog is called; the subclass then skips clicks and shows the select-all label.
   */
  protected CompareTimelinesDialogFragment dialog;

  protected CompareTimelinesDialogBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
      , ImageButton closeButton, AppCompatButton compareButton, AppCompatButton selectAllButton
      , RecyclerView recyclerView, TextView instructionsText, TextView titleText, View bottomSpacingView) {
    super(bindingComponent, root, localFieldCount);
    this.closeButton = closeButton;
    this.compareButton = compareButton;
    this.selectAllButton = selectAllButton;
    this.recyclerView = recyclerView;
    this.instructionsText = instructionsText;
    this.titleText = titleText;
    this.bottomSpacingView = bottomSpacingView;
  }
  public abstract void setDialog(CompareTimelinesDialogFragment dialog);
}
