/*
 * Binds a CompareOptionViewModel to one option row: avatar, username title, full-name subtitle, a
 * check icon, and a select/deselect action label whose text and color follow the model's
 * observable checked flag. State changes set bits in dirtyFlags under a lock, and requestRebind
 * schedules executeBindings, which snapshots and clears the bits and updates only the views tied
 * to the set bits. Bit 0x1 marks a change in the observed checked field, 0x2 a new model and 0x4
 * the full bind that also installs the click listener. A tap on the root layout calls the model's
 * toggleChecked through a ClickForwarder.
 */
package com.norsabex.capsure.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.views.models.CompareOptionViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class CompareOptionBinding extends CompareOptionBaseBinding implements ClickForwarder.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the name layout is looked up by id and lands at index 6 of the bindings array; the
    // other indexes are matched by view tag, and the constructor clears those tags afterwards.
    sViewsWithIds.put(R.id.layout_name, 6);
  }
  private final RelativeLayout rootLayout;
  private final AppCompatImageView iconImage;
  private final TextView titleText;
  private final TextView actionText;
  private final View.OnClickListener clickListener;

  // dirty flag
  private  long dirtyFlags = -1L;

  public CompareOptionBinding(DataBindingComponent bindingComponent, View root) {
      // Collects 7 views (indexes 0 to 6) from the root and hands the array to the private
      // constructor, which casts each index to its base-class field.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private CompareOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observer slot, index 0, is reserved for watching the model's checked field.
    super(bindingComponent, root, 1
        , (InitialsImageView) bindings[1], (LinearLayout) bindings[6], (TextView) bindings[3]
        );
    this.avatarImage.setTag(null);
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.iconImage = (AppCompatImageView) bindings[2];
    this.iconImage.setTag(null);
    this.titleText = (TextView) bindings[4];
    this.titleText.setTag(null);
    this.actionText = (TextView) bindings[5];
    this.actionText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickForwarder(this, 1);
    // The root click listener above uses source id 1, the only id onClick handles; this call then
    // schedules the first full bind.
    invalidateAll();
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Replaces rather than ORs, so earlier bits give way to the full-bind bit, which falls
            // inside every mask in executeBindings.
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
    if (BR.viewModel == variableId) {
        setModel((CompareOptionViewModel) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  public void setModel(CompareOptionViewModel Model) {
    // The field is assigned before bit 0x2 is raised, so the next executeBindings reads the new
    // model.
    this.model = Model;
    synchronized(this) {
        dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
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
  /**
   * Only a whole-field notification (BR._all) dirties the binding; returning true tells the
   * framework a rebind is needed.
   */
  private boolean onChangeSelected(ObservableField<Boolean> selected, int fieldId) {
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
    String modelusername = null;
    String modelfullName = null;
    String modelshortName = null;
    Uri modelavatarUri = null;
    int modelrank = 0;
    int usernameVisibility = 0;
    int iconVisibility = 0;
    int actionColor = 0;
    String actionLabel = null;
    synchronized(this) {
        // Copying and clearing the bits inside the lock means changes that arrive during the bind
        // set fresh bits and cause another pass instead of being lost.
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }

    CompareOptionViewModel model = this.model;

    // Mask 0x7 covers all three bits, so any change recomputes the checked-dependent values.
    if ((dirtyFlags & 0x7L) != 0) {
        ObservableField<Boolean> checked = null;
        if (model != null) {
            checked = model.checked;
        }
        // Moves observer slot 0 to the current model's checked field, so a replaced model stops
        // being watched; with a null model the slot is cleared.
        updateRegistration(0, checked);
        // A null model, field or value all unbox to false, so the row then shows as unchecked.
        boolean modelchecked = ViewDataBinding.safeUnbox((checked != null) ? (checked.get()) : null);
        if ((dirtyFlags & 0x7L) != 0) {
            if (modelchecked) {
                dirtyFlags = dirtyFlags | 0x10L | 0x40L | 0x400L;
            }
            else {
                dirtyFlags = dirtyFlags | 0x8L | 0x20L | 0x200L;
            }
        }
        // Example: checked true gives the red color, the deselect label and a visible icon; false
        // gives the light-dark color, the select label and a GONE icon.
        actionColor = getColorFromResource(this.actionText, (modelchecked) ? (R.color.textRed) : (R.color.textLightDark));
        Resources resources = this.actionText.getResources();
        actionLabel = resources.getString((modelchecked) ? (R.string.timeline_compare_deselect) : (R.string.timeline_compare_select));
        iconVisibility = (modelchecked) ? (View.VISIBLE) : (View.GONE);
        // Model fields are read only on a new model or a full bind (0x6); a checked-only change
        // leaves them unread, and the matching 0x6 block below is skipped too, so the views keep
        // their earlier values.
        if ((dirtyFlags & 0x6L) != 0) {
            if (model != null) {
                modelfullName = model.fullName;
                modelshortName = model.shortName;
                modelusername = model.username;
                modelavatarUri = model.getAvatarUri();
                modelrank = model.rank;
            }
            // The title hides entirely when there is no username; with a null model every field
            // stays null, so the title is GONE and the texts are cleared.
            boolean hasUsername = modelusername != null;
            if ((dirtyFlags & 0x6L) != 0) {
                if (hasUsername) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            usernameVisibility = (hasUsername) ? (View.VISIBLE) : (View.GONE);
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // The avatar gets the URI, plus a fallback color from the rank and fallback initials from
        // the short name.
        InitialsImageView.bindUri(this.avatarImage, modelavatarUri);
        InitialsImageView.bindFallbackColor(this.avatarImage, modelrank);
        InitialsImageView.bindFallbackName(this.avatarImage, modelshortName);
        TextViewBindingAdapter.setText(this.titleText, modelusername);
        this.titleText.setVisibility(usernameVisibility);
        TextViewBindingAdapter.setText(this.subtitleText, modelfullName);
    }
    if ((dirtyFlags & 0x4L) != 0) {
        // The listener object never changes, so it is attached only on the full bind.
        this.rootLayout.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x7L) != 0) {
        this.iconImage.setVisibility(iconVisibility);
        // Icon, label and color are applied on every pass, since all three bits fall inside 0x7.
        TextViewBindingAdapter.setText(this.actionText, actionLabel);
        this.actionText.setTextColor(actionColor);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void onClick(int sourceId , View callbackArg_0) {
    // The model is read at click time; a click before any model is set does nothing.
    CompareOptionViewModel model = this.model;
    if (model != null) {
        model.toggleChecked();
    }
  }
}
