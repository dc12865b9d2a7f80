/*
 * Binding for a layout whose only bound view is a RecyclerView. It keeps the presenter set through
 * setVariable but binds nothing to the view, so executeBindings just clears the dirty flags.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.UserMomentsPresenter;

public class GroupListItemBinding extends GroupListItemBindingBase {

    private static final IncludedLayouts includes = null;

    /**
     * This is null because the one slot is the root RecyclerView, which needs no id lookup.
     */
    private static final SparseIntArray viewIdMap = null;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 0x2, the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1;

    public GroupListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, GroupListItemBinding.includes, viewIdMap));
    }

    private GroupListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[0]
        );
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((UserMomentsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the presenter without setting a dirty bit or requesting a rebind; no binding step
     * here reads it.
     */
    @Override
    public void setPresenter(UserMomentsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is all a pass does. Afterwards hasPendingBindings reports false until
        // the next invalidateAll.
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * There are no observable fields (the constructor passes a count of 0), so this always returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
