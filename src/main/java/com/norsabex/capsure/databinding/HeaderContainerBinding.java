/*
 * Binds a layout with a header view and a fragment container, handing both to the container base
 * class as final fields. Its presenter and visible values are only stored. Setting them raises no
 * dirty bit and requests no rebind, and executeBindings just clears the pending bits.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.FeedFilterPresenter;

public class HeaderContainerBinding extends ContainerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array: the header goes to slot 1 and the fragment
        // container to slot 2, while slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
    }

    private final RelativeLayout rootLayout;
    private long mDirtyFlags = -1;

    public HeaderContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent
                , root, 3, sIncludes, sViewsWithIds));
    }

    private HeaderContainerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots because nothing in this layout is observed.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (View) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Apart from the initial -1, 4 is the only value written here; it keeps
            // hasPendingBindings true until the first executeBindings clears it.
            mDirtyFlags = 4;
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
        // Accepts the presenter and visible ids; any other id returns false.
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((FeedFilterPresenter) variable);
        }
        else if (BR.visible == variableId) {
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(FeedFilterPresenter Presenter) {

        // Writes the base field directly, so this call does not refresh any view.
        this.presenter = Presenter;
    }

    public void setVisible(Boolean Visible) {
        this.visible = Visible;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}
