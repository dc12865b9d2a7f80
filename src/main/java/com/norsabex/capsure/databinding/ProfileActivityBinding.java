/*
 * Concrete binding for a layout that has a header and no bound data. mapBindings returns two
 * slots, and the header view is passed up to ContentBinding. invalidateAll and executeBindings
 * only set and clear a dirty flag, so hasPendingBindings becomes false after the first pass and
 * stays false until the next invalidation.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;

/**
 * Header binding with no variables and no observable fields. bindings[0] is the root layout and
 * bindings[1] is the view with id layout_header.
 */
public class ProfileActivityBinding extends ContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the layout_header view at index 1, which the constructor passes up as contentView.
        sViewsWithIds.put(R.id.layout_header, 1);
    }

    /**
     * -1 marks pending work until the first executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    private final LinearLayout layoutHeader;

    public ProfileActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ProfileActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0, (View) bindings[1]
        );

        layoutHeader = (LinearLayout) bindings[0];
        // The root layout's tag is cleared once the layout is found, and setRootTag then tags root
        // with this binding.
        layoutHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit used; hasPendingBindings only tests it for non-zero, and nothing
            // reads it otherwise.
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
        // Every variable id is reported as accepted, but nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags is the whole pass. No view depends on data here.
            this.dirtyFlags = 0;
        }
    }
}
