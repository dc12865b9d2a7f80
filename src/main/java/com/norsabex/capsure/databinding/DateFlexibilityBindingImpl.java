/*
 * Binds the date-flexibility layout only by locating its views. It has no variables or observed
 * fields, so executeBindings just clears the dirty flags.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.capsure.capsure.R;

public class DateFlexibilityBindingImpl extends DateFlexibilityBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        // Maps layout ids to binding-array slots: the header at 1, its left and right buttons at 2
        // and 3 (passed on as the close and done buttons), the spinner at 4 and the picker at 5.
        // Slot 0 is the tagged root.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.layout_header, 1);
        viewsWithIds.put(R.id.bt_header_left, 2);
        viewsWithIds.put(R.id.bt_header_right, 3);
        viewsWithIds.put(R.id.spinner_date_flexibility, 4);
        viewsWithIds.put(R.id.date_picker, 5);
    }
    // views
    private final android.widget.LinearLayout root;

    private long mDirtyFlags = -1L;
    public DateFlexibilityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Six slots cover the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private DateFlexibilityBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[2]
            , (android.support.v7.widget.AppCompatButton) bindings[3]
            , (com.norsabex.capsure.views.widgets.FlexibleDatePicker) bindings[5]
            , (com.norsabex.capsure.views.widgets.HeaderView) bindings[1]
            , (android.widget.Spinner) bindings[4]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x1 only keeps hasPendingBindings true until the next pass.
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
