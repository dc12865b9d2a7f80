/*
 * Concrete binding for the header-only layout. It resolves the root and the header view but binds
 * no data. The header is located by its resource id through sViewsWithIds, and the root by its
 * tag. invalidateAll sets a dirty bit and requests a rebind, while executeBindings only clears the
 * bits, so hasPendingBindings is false after each pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;

public class HeaderOnlyBindingImpl extends HeaderOnlyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps R.id.layout_header to slot 1 of the bindings array, which the constructor passes to
        // the base class as the header.
        sViewsWithIds.put(R.id.layout_header, 1);
    }

    // views
    @NonNull
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public HeaderOnlyBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two slots: the root at 0 and the header at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private HeaderOnlyBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
        );
        // root
        this.mRootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag now that the view has been captured.
        this.mRootLayout.setTag(null);
        // binding
        setRootTag(root);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            //noinspection SimplifiableIfStatement
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Clearing the bits is the whole pass, because no view in this layout is bound to data.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

}
