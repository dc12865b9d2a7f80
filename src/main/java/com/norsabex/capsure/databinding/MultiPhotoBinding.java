/*
 * Concrete binding for the multi-photo layout. It finds the root LinearLayout, the photo list and
 * the tab layout, keeps the root, and hands the other two to the base class. It observes nothing
 * and has no variables, so its bind pass only clears the dirty flag.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.views.widgets.MultiPhotoRecyclerView;

public class MultiPhotoBinding extends MultiPhotoBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 1 and 2 come from these ids and slot 0 is the root, which matches the count of 3
        // below.
        sViewsWithIds.put(R.id.recycler_view_multi_photo, 1);
        sViewsWithIds.put(R.id.tabs_multi_photo, 2);
    }


    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    public MultiPhotoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, MultiPhotoBinding.sIncludes, MultiPhotoBinding.sViewsWithIds));
    }

    private MultiPhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable is ever registered.
        super(bindingComponent, root, 0
                , (MultiPhotoRecyclerView) bindings[1]
                , (TabLayout) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 marks a pending full bind, and that bind does no view work.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the whole pass, and it makes hasPendingBindings return false
        // afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

}
