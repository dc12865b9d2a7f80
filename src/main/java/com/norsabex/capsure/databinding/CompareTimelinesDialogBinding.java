/*
 * Binds the compare-timelines dialog fragment to its layout, where only the select-all button
 * depends on state. Its label switches between select all and deselect all following the
 * fragment's observable allSelected flag, and a click calls the fragment's toggleAll. In
 * dirtyFlags, bit 0x1 marks an allSelected change, 0x2 a new fragment and 0x4 the full bind.
 * executeBindings snapshots and clears these bits, updates the label, and on the full bind also
 * installs the listener.
 */
package com.norsabex.capsure.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.fragments.dialog.CompareTimelinesDialogFragment;
import com.norsabex.capsure.listeners.ClickForwarder;

public class CompareTimelinesDialogBinding extends CompareTimelinesDialogBaseBinding implements ClickForwarder.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The six views reached by id land at indexes 2 to 7; the root (0) and the select-all button
    // (1) are matched by tag.
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.bt_close, 3);
    sViewsWithIds.put(R.id.tv_instructions, 4);
    sViewsWithIds.put(R.id.view_bottom_spacing, 5);
    sViewsWithIds.put(R.id.bt_compare, 6);
    sViewsWithIds.put(R.id.recycler_view, 7);
  }
  private final RelativeLayout rootLayout;
  private final View.OnClickListener selectAllClickListener;

  // dirty flag
  private  long dirtyFlags = -1L;

  public CompareTimelinesDialogBinding(DataBindingComponent bindingComponent, View root) {
      // Eight slots, indexes 0 to 7, cover every view referenced here.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private CompareTimelinesDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observer slot for allSelected; array indexes map to base fields, e.g. 3 is the close
    // button and 1 the select-all button.
    super(bindingComponent, root, 1
        , (ImageButton) bindings[3], (AppCompatButton) bindings[6], (AppCompatButton) bindings[1]
        , (RecyclerView) bindings[7], (TextView) bindings[4], (TextView) bindings[2]
        , (View) bindings[5]);
    this.selectAllButton.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // listeners
    this.selectAllClickListener = new ClickForwarder(this, 1);
    // The select-all listener above uses source id 1, which onClick routes to toggleAll; this call
    // then schedules the first full bind.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
            // 0x4 falls inside both masks in executeBindings, so a full bind sets both the label
            // and the listener.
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
    // Only BR.dialog is accepted; any other id returns false.
    if (BR.dialog == variableId) {
        setDialog((CompareTimelinesDialogFragment) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDialog(CompareTimelinesDialogFragment Dialog) {
    this.dialog = Dialog;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.dialog);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeSelected((ObservableField<Boolean>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSelected(ObservableField<Boolean> selected, int fieldId) {
    // Only whole-field notifications dirty the label; other ids return false and cause no rebind.
    if (fieldId == BR._all) {
        synchronized(this) {
                dirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    Boolean selectedGet = null;
    String stringValue = null;
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    CompareTimelinesDialogFragment dialog = this.dialog;

    if ((dirtyFlags & 0x7L) != 0) {
        ObservableField<Boolean> allSelected = null;
        if (dialog != null) {
            allSelected = dialog.allSelected;
        }
        // Moves observer slot 0 to the current fragment's allSelected field, so a replaced
        // fragment is no longer watched.
        updateRegistration(0, allSelected);
        // A missing fragment, field or value all count as false, which selects the select-all
        // label.
        boolean allSelectedValue = ViewDataBinding.safeUnbox((allSelected != null) ? (allSelected.get()) : selectedGet);
        if ((dirtyFlags & 0x7L) != 0) {
            if (allSelectedValue) {
                dirtyFlags |= 0x10L;
            }
            else {
                dirtyFlags |= 0x8L;
            }
        }
        Resources resources = this.selectAllButton.getResources();
        // Example: allSelected true shows deselect all; false or null shows select all.
        stringValue = resources.getString((allSelectedValue) ? (R.string.timeline_compare_deselect_all) : (R.string.timeline_compare_select_all));
    }
    if ((dirtyFlags & 0x7L) != 0) {
        TextViewBindingAdapter.setText(this.selectAllButton, stringValue);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // The listener object is fixed, so it is attached only on the full bind.
        this.selectAllButton.setOnClickListener(selectAllClickListener);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    // A click with no fragment set is ignored.
    CompareTimelinesDialogFragment dialog = this.dialog;
    if (dialog != null) {
        dialog.toggleAll();
    }
  }
}
