/*
 * Binds the blocked-users screen, a layout with a header view and a recycler view. The constructor
 * maps the three tagged or id-marked views into slots and hands the last two to the superclass.
 * The presenter is the only variable it accepts, but nothing in the layout reads it, so
 * executeBindings only clears the dirty bits.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

/**
 * None of this layout's views has a binding expression. The header and recycler view are found by
 * id, and only the root carries a binding tag. Dirty bit 0x2 is a full rebind.
 */
public class BlockedUsersBinding extends RecyclerPresenterBinding  {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots so that mapBindings puts the header in slot 1 and the
     * recycler view in slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
    }
    // views
    private final LinearLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1;

    public BlockedUsersBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 root, 1 layout_header, 2 recycler_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BlockedUsersBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed because no observable is watched; onFieldChange is
        // therefore never reached with a real field.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The root's layout tag is cleared and then setRootTag links the root view to this
        // binding.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a full rebind replaces any bits already pending.
                mDirtyFlags = 0x2L;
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
        // Only id 25 (the presenter) is accepted; any other id returns false.
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.BlockedUsersPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.BlockedUsersPresenter Presenter) {
        // Only stores the presenter in the superclass field; no dirty bit or rebind follows, since
        // no view depends on it.
        this.mPresenter = Presenter;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound here; clearing the bits only makes hasPendingBindings return false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since this binding registers no observables.
        return false;
    }
}
