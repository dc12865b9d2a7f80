/*
 * Binds a layout whose root is a FrameLayout and that has no variables or bound expressions. It
 * keeps only the dirty-bit bookkeeping, so `hasPendingBindings` reports true until the first
 * `executeBindings` pass clears the bits.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

public class FrameLayoutBinding extends SimpleBindingBase {


    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = null;

    private final android.widget.FrameLayout container;
    private long dirtyFlags = -1L;

    public FrameLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One slot: the root FrameLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private FrameLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = ((android.widget.FrameLayout) bindings[0]);

        this.container.setTag(null);

        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough, since any nonzero value just means a pass is still pending.
            dirtyFlags = 0x1L;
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
    protected void executeBindings() {
        // Only takes and clears the flags; no view is written, so after this `hasPendingBindings`
        // returns false until the next `invalidateAll`.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
