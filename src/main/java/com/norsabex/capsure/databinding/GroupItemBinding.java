/*
 * Binds one group row from a GroupViewModel plus a selected flag. It shows either the group's
 * avatar or a check icon, the group name in a checked text view, and the expanded state as the
 * checked mark. The observable color, name and expanded fields are registered in slots 0 to 2, so
 * their changes set dirty bits through onFieldChange; executeBindings then refreshes only the
 * affected views. Clicking the row toggles the view model's expanded state, and the row is
 * clickable only while selected is true.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public class GroupItemBinding extends GroupItemBindingBase implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no id-only views, so mapBindings fills just the 4 bound views: root, avatar, check
     * icon and name.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final LinearLayout rootLayout;
    private final InitialsImageView avatarView;
    private final ImageView checkIcon;
    private final AppCompatCheckedTextView nameCheckedView;

    // 0x1: viewModel.color, 0x2: viewModel.name, 0x4: viewModel.expanded, 0x8: viewModel, 0x10: selected, 0x20: full rebind
    private long mDirtyFlags = -1L;

    public GroupItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private GroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local fields: slot 0 color, 1 name, 2 expanded.
        super(bindingComponent, root, 3);

        rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        avatarView = (InitialsImageView) bindings[1];
        this.avatarView.setTag(null);

        checkIcon = (ImageView) bindings[2];
        this.checkIcon.setTag(null);
        nameCheckedView = (AppCompatCheckedTextView) bindings[3];
        this.nameCheckedView.setTag(null);

        setRootTag(root);

        // Only one click source exists, so onClick ignores the id.
        clickListener = new ClickForwarder(this, 1);

        // Sets only the full-rebind bit, which every mask in executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown variable ids return false; a value of the wrong type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((GroupViewModel) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(GroupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setSelected(Boolean selected) {
        // A null selected is kept as is and read as false when bound.
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-field notifications (BR._all) on a registered slot set its dirty bit; other
        // field ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelBadge((ObservableField<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelName((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelChecked((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelBadge(ObservableField<Integer> ViewModelBadge, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelName(ObservableField<String> ViewModelName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChecked(ObservableField<Boolean> ViewModelExpanded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during this pass schedule another
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Local copies keep the whole pass on one view model and selected value even if a setter
        // runs meanwhile.
        GroupViewModel viewModel = this.viewModel;
        Boolean selected = this.selected;
        int viewModelColorInt = 0;
        ObservableField<Integer> viewModelBadge = null;
        ObservableField<String> viewModelName = null;
        String viewModelName1Name = null;
        ObservableField<Boolean> viewModelExpanded = null;
        boolean viewModelExpanded1Checked = false;
        boolean selectedSelected = false;
        int avatarVisibility = 0;
        int checkIconVisibility = 0;

        // 0x2f gathers every view-model-related bit; a selected-only change (0x10) skips straight
        // to the block below.
        if ((dirtyFlags & 0x2fL) != 0) {
            // groupId is a plain field that is not observed, so it is re-read only when the view
            // model itself changes or on a full rebind (mask 0x28).
            if ((dirtyFlags & 0x28L) != 0) {
                String viewModelId = null;
                if (viewModel != null) {
                    // read viewModel.groupId
                    viewModelId = viewModel.groupId;
                }
                boolean viewModelIdIsNull = viewModelId == null;
                boolean viewModelIdIsNotNull = viewModelId != null;
                // Bits 0x40 to 0x200 exist only in this local copy to record groupId nullness and
                // are never stored back.
                if ((dirtyFlags & 0x28L) != 0) {
                    if (viewModelIdIsNull) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x28L) != 0) {
                    if (viewModelIdIsNotNull) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }

                // Exactly one of the avatar and the check icon is shown: a null groupId shows the
                // check icon, and any other value shows the avatar.
                avatarVisibility = View.GONE;
                checkIconVisibility = viewModelIdIsNull ? View.VISIBLE : View.GONE;
                if (viewModelIdIsNotNull) {
                    avatarVisibility = View.VISIBLE;
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (viewModel != null) {
                    // read viewModel.color
                    viewModelBadge = viewModel.color;
                }
                // Registering on each pass makes later changes to the current view model's color
                // reach onFieldChange slot 0.
                updateRegistration(0, viewModelBadge);

                // A missing view model or color binds as 0.
                viewModelColorInt = safeUnbox(viewModelBadge != null ? viewModelBadge.get() : null);
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // A null name field leaves the name null for both the avatar fallback and the
                // text.
                updateRegistration(1, viewModelName);

                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelName1Name = viewModelName.get();
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.expanded
                    viewModelExpanded = viewModel.expanded;
                }
                updateRegistration(2, viewModelExpanded);

                viewModelExpanded1Checked = safeUnbox(viewModelExpanded != null ? viewModelExpanded.get() : null);
            }
        }
        // Selected feeds only the click and enabled state below, refreshed on its own bit 0x10 or
        // a full rebind.
        if ((dirtyFlags & 0x30L) != 0) {
            selectedSelected = safeUnbox(selected);
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // Sets the click listener and makes the row clickable only when selected; the name
            // view is enabled under the same condition.
            ViewBindingAdapter.setOnClick(this.rootLayout, this.clickListener, selectedSelected);
            this.nameCheckedView.setEnabled(selectedSelected);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            InitialsImageView.bindFallbackColor(this.avatarView, viewModelColorInt);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // The name feeds both the avatar's fallback and the row text.
            InitialsImageView.bindFallbackName(this.avatarView, viewModelName1Name);
            TextViewBindingAdapter.setText(this.nameCheckedView, viewModelName1Name);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.avatarView.setVisibility(avatarVisibility);
            this.checkIcon.setVisibility(checkIconVisibility);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // Expanded drives the checked state of the name view.
            this.nameCheckedView.setChecked(viewModelExpanded1Checked);
        }
    }

    @Override
    public final void onClick(int callbackId, View view) {
        // With no view model set, the click is ignored.
        boolean viewModelNotNull = false;
        GroupViewModel viewModel = this.viewModel;

        viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.toggleExpanded();
        }
    }
    // Listeners
    private final View.OnClickListener clickListener;
}
