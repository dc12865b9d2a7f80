/*
 * Binds the members list layout, which has no variables and no observed fields. It maps the root
 * LinearLayout, the layout_header view and the members RecyclerView, and hands the last two to
 * RecyclerLayoutBinding as headerView and membersList. executeBindings() only clears the
 * first-pass flag that invalidateAll() sets.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;

public class MembersListBinding extends RecyclerLayoutBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        // These ids fill slots 1 and 2 of the three-element bindings array. Slot 0 is the root
        // LinearLayout.
        sViewsWithIds.put(R.id.recycler_view_members, 2);
    }

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public MembersListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MembersListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable slots are reserved, because nothing here is observed.
        super(bindingComponent, root, 0, (View) bindings[1], (RecyclerView) bindings[2]);


        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the first-pass bit exists, so hasPendingBindings() is true only between invalidateAll() and the next executeBindings().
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

        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slot is registered, so no field change ever marks this binding dirty.
        return false;
    }
}
