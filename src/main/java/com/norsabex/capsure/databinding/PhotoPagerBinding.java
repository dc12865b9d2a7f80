/*
 * Binds a FrameLayout that holds the photo ViewPager. The pager is exposed through the base class
 * and a presenter is stored, but no expressions are bound, so `executeBindings` only clears the
 * dirty bits. `invalidateAll` sets a bit that the first pass clears, which keeps
 * `hasPendingBindings` true until then.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class PhotoPagerBinding extends PhotoPagerBindingBase {


    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The pager has an id but no bound expressions, so it takes slot 1 after the root.
        sViewsWithIds.put(R.id.viewpager_media_detail, 1);
    }
    // views
    private final android.widget.FrameLayout rootLayout;

    private long dirtyFlags = -1L;

    public PhotoPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two slots: root FrameLayout 0 and pager 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PhotoPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing is observed.
        super(bindingComponent, root, 0,
                (com.norsabex.capsure.views.widgets.PhotoViewContainerViewPager) bindings[1]);
        this.rootLayout = ((android.widget.FrameLayout) bindings[0]);

        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A single bit is enough to mark a pass as pending; the pass only clears it.
            dirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only `BR.presenter` is accepted; a value of another type throws ClassCastException
            // at the cast.
            if (BR.presenter == variableId) {
                setPresenter((com.norsabex.capsure.presenters.MultiPhotoPresenter) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.MultiPhotoPresenter presenter) {
        // Only stores the value. No flag is set and no pass is scheduled, since executeBindings() reads no
        // variables.
        this.presenter = presenter;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there are no slots to dispatch.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view is written; the pass only resets the flags, so `hasPendingBindings` turns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
