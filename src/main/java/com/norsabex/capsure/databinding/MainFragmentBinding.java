/*
 * Binds the main fragment layout: a LinearLayout root that holds an included header layout and a
 * fragment container. It has no variables of its own. `invalidateAll`, `hasPendingBindings` and
 * `executeBindings` each also act on the header binding, so the header is refreshed and reported
 * together with this binding.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class MainFragmentBinding extends MainContentBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 3 matches the bindings array size. `setIncludes` for the root at index 0 puts the
        // `view_header_main` binding in slot 1.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[] {"view_header_main"}, new int[] {1}, new int[] {R.layout.view_header_main});
        sViewsWithIds = new android.util.SparseIntArray();
        // The fragment container is an id-only view in slot 2.
        sViewsWithIds.put(R.id.main_fragment_container, 2);
    }
    private final android.widget.LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public MainFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MainFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 watches the header binding and is handled by `onFieldChange`
        // case 0.
        super(bindingComponent, root, 1,
                (com.norsabex.capsure.databinding.AvatarBindingBase) bindings[1],
                (android.widget.FrameLayout) bindings[2]);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);

        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // Invalidating also invalidates the header, so the header's whole state is rewritten as
        // well.
        super.headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // This binding counts as pending when the header has work, even if its own flags are zero.
        if (super.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderBinding((com.norsabex.capsure.databinding.AvatarBindingBase) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderBinding(com.norsabex.capsure.databinding.AvatarBindingBase headerBinding, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x1 only makes `hasPendingBindings` true; `executeBindings` runs the
                    // header whatever bits are set.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the header's pending bindings inside this pass.
        executeBindingsOn(headerBinding);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id without storing anything, since this layout declares no variables of
        // its own.
        boolean variableSet = true;
        return variableSet;
    }

}
