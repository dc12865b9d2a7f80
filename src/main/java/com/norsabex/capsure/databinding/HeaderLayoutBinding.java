/*
 * Binds a header layout that has no variables and no observed fields. It only maps the root
 * LinearLayout and the layout_header view, and exposes the latter as
 * SingleViewBinding.contentView. Its dirty flag exists only to mark the first pass that the
 * constructor requests through invalidateAll().
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;

public class HeaderLayoutBinding extends SingleViewBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // layout_header fills slot 1 of the two-element bindings array. Slot 0 is the root
        // LinearLayout.
        sViewsWithIds.put(R.id.layout_header, 1);
    }

    private final LinearLayout layoutHeader;
    private long mDirtyFlags = -1L;

    public HeaderLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HeaderLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are reserved, so no field listener is ever registered.
        super(bindingComponent, root, 0, (View) bindings[1]);
        this.layoutHeader = (LinearLayout) bindings[0];
        this.layoutHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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

        // Returns true for any id without storing the value.
        return true;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a pass only clears the dirty bits. Afterwards hasPendingBindings() reports false
        // until invalidateAll() runs again.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports no change for any slot and leaves the dirty flags untouched.
        return false;
    }
}
