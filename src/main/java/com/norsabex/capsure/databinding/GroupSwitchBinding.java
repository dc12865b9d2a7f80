/*
 * Binds a label and a SwitchCompat to a GroupViewModel, with two-way binding on the switch.
 * executeBindings reads the view model's name field into the label and its expanded field into the
 * switch. It registers each ObservableField, so a later set calls onFieldChange, which sets a
 * dirty bit and triggers a new pass. When the user toggles the switch, checkedListener writes the
 * new state back into the same expanded field. The one-time listener setup is driven by bit 0x8,
 * which invalidateAll sets.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.GroupViewModel;

public class GroupSwitchBinding extends GroupSwitchBindingBase {

    private static final IncludedLayouts sIncludes = null;
    /**
     * No view is found by id, so all three slots (root layout, label, switch) come from binding
     * tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout layoutHeader;
    private final TextView label;
    private final SwitchCompat switchControl;
    // Inverse Binding Event Handlers
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        // Runs after the switch state changes. It reads isChecked and stores it in
        // viewModel.expanded, and skips the write when the view model or that field is null, so
        // the toggle then lives only in the view.
        @Override
        public void onChange() {
            // Inverse of viewModel.checked.get()
            //         is viewModel.checked.set((Boolean) callbackArg_1)
            boolean callbackArg_1 = switchControl.isChecked();
            // viewModel
            com.norsabex.capsure.views.models.GroupViewModel viewModel = GroupSwitchBinding.this.viewModel;
            // viewModel.checked != null
            boolean viewModelCheckedJavaLangObjectNull = false;
            // viewModel.checked
            android.databinding.ObservableField<java.lang.Boolean> viewModelChecked = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelChecked = viewModel.expanded;

                viewModelCheckedJavaLangObjectNull = (viewModelChecked) != (null);
                if (viewModelCheckedJavaLangObjectNull) {




                    viewModelChecked.set(((java.lang.Boolean) (callbackArg_1)));
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    private long mDirtyFlags = -1L;

    public GroupSwitchBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private GroupSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots: slot 0 for the name observable and slot 1 for the switch
        // observable, matching the updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            );
        this.layoutHeader = (android.widget.LinearLayout) bindings[0];
        this.layoutHeader.setTag(null);
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        this.switchControl = (android.support.v7.widget.SwitchCompat) bindings[2];
        this.switchControl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, but each mask in executeBindings includes it (0xd, 0xe and
                // 0x8). A full invalidation therefore refreshes the label and the switch and
                // attaches the listener.
                mDirtyFlags = 8L;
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
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration. Returning true tells the
        // base class to schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeChecked((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeName(android.databinding.ObservableField<java.lang.String> Name, int fieldId) {
        // Only a whole-field change marks the bit; other property ids return false. BR._all is the
        // id that ObservableField.set sends.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChecked(android.databinding.ObservableField<java.lang.Boolean> Checked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(GroupViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is in both masks, 0xd and 0xe, so a new view model rereads both fields and moves
            // both registrations to its observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCheckedGet = false;
        java.lang.String viewModelNameFieldGet = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelChecked = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;
        com.norsabex.capsure.views.models.GroupViewModel viewModel = this.viewModel;

        // 0xf covers all four bits. Example: after setViewModel, dirtyFlags is 0x4, so both inner
        // blocks run, while the listener block (0x8) is skipped.
        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                    }
                    // The registration happens even when viewModelName is null, which drops the
                    // one left from an earlier view model.
                    updateRegistration(0, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        viewModelNameFieldGet = viewModelName.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checked
                        viewModelChecked = viewModel.expanded;
                    }
                    updateRegistration(1, viewModelChecked);


                    if (viewModelChecked != null) {
                        // read viewModel.checked.get(), a null value counts as false
                        viewModelCheckedGet = safeUnbox(viewModelChecked.get());
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.label, viewModelNameFieldGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.switchControl, viewModelCheckedGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the inverse listener is attached; no OnCheckedChangeListener is passed. This
            // happens once per full invalidation, not on each field change.
            CompoundButtonBindingAdapter.setListeners(this.switchControl
                , (android.widget.CompoundButton.OnCheckedChangeListener)null
                , checkedListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.name
        flag 1 (0x2L): viewModel.checked
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
