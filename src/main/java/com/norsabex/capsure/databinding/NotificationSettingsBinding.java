/*
 * Connects a notification-settings layout to BaseListBinding and stores a
 * NotificationSettingsPresenter. The header and the RecyclerView are found by id and passed to the
 * base constructor. No view attribute depends on a variable, so each executeBindings pass only
 * clears the dirty flags, and setPresenter just stores the value.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class NotificationSettingsBinding extends BaseListBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Both views here are looked up by id rather than by binding tag: the header in slot 1 and the
     * RecyclerView in slot 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.recycler_view_notification_settings, 2);
    }
    // views
    private final LinearLayout layoutHeader;

    private long mDirtyFlags = -1L;

    public NotificationSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 0 is the root LinearLayout, 1 the header and 2 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private NotificationSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[2]
            );
        this.layoutHeader = (android.widget.LinearLayout) bindings[0];
        this.layoutHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag. It marks a pending pass, and that pass does nothing but
                // clear it.
                mDirtyFlags = 2L;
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
        // presenter is the only variable accepted; any other id returns false.
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.NotificationSettingsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.NotificationSettingsPresenter Presenter) {
        // No dirty bit is set and no rebind is requested, since no binding reads the presenter.
        this.presenter = Presenter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 1 (0x2L): null
    flag mapping end*/
}
