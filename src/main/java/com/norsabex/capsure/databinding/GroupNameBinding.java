/*
 * Shows a group's name in one text view and keeps it in step with the view model's observable name
 * field. setViewModel() sets bit 0x2, and invalidateAll() sets 0x4. Each pass reads
 * viewModel.name, registers it in local slot 0 and writes its current string. A later change to
 * that field comes back through onFieldChange and onChangeName, which set bit 0x1 and so cause
 * another pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.GroupViewModel;

public class GroupNameBinding extends GroupBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout rootLayout;
    private final AppCompatTextView nameText;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only local field, matching the count of 1 that the constructor passes.
        switch (localFieldId) {
            case 0 :
                return onChangeName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeName(android.databinding.ObservableField<java.lang.String> viewModelName, int fieldId) {
        // Only BR._all marks the binding dirty. Returning true lets the base class schedule a
        // rebind, while any other fieldId returns false and changes nothing.
        switch (fieldId) {
            // 0 means any property of the field changed
            case BR._all :
            {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public GroupNameBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GroupNameBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves slot 0 for the name observable.
        super(bindingComponent, root, 1);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (AppCompatTextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
            setViewModel((com.norsabex.capsure.views.models.GroupViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setViewModel(GroupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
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
        com.norsabex.capsure.views.models.GroupViewModel viewModel = this.viewModel;
        java.lang.String viewModelNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelName = null;

        // Mask 0x7 matches any bit. For example, name.set on the current field gives 0x1, and a
        // replaced view model gives 0x2; both re-read the field and reset the text.
        if ((dirtyFlags & 0x7L) != 0) {
                // A null view model leaves viewModelName null, so slot 0 is registered with null
                // and the text is set to null.
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.name;
                }
                // Passes the current name field, null included, to local slot 0 on every pass;
                // slot 0 events reach onChangeName through onFieldChange(int, Object, int).
                updateRegistration(0, viewModelName);


                // A null field, or a field holding null, leaves the text null.
                if (viewModelName != null) {
                    // read viewModel.name.get()
                    viewModelNameGet = viewModelName.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelNameGet);
        }
    }
}
