/*
 * Shows either the list or the links text depending on linksEnabled, and hands the presenter to
 * the LinksTextView. setPresenter and setLinksEnabled OR bits into mDirtyFlags and request a
 * rebind. executeBindings clears those bits under the lock, applies the visibility pair for bits
 * 0x4 or 0x8, and binds the listener for bits 0x1 or 0x8. No observable field is declared, so no
 * field change triggers a pass.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.norsabex.capsure.BR;

public class LinksListBindingImpl extends LinksListBinding   {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.widget.FrameLayout rootLayout;

    // variables
    private long mDirtyFlags = -1L;

    public LinksListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // With no included layouts and no id map, mapBindings takes all three views from their
        // binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LinksListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (com.norsabex.capsure.views.widgets.links.LinksTextView) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        this.linksText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is in both masks, so a full invalidation sets both visibilities and binds the
            // listener.
            mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
                setPresenter((com.norsabex.capsure.presenters.InviteMembersPresenter) variable);
        }
        else if (BR.groupViewModel == variableId) {
                setGroup((com.norsabex.capsure.views.models.GroupViewModel) variable);
        }
        else if (BR.linksVisible == variableId) {
                setLinksEnabled((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.InviteMembersPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 re-runs only the listener binding.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }
    @Override
    public void setGroup(com.norsabex.capsure.views.models.GroupViewModel Group) {
        // The group is only stored. No bit is set, no rebind is requested, and executeBindings
        // does not read mGroup.
        this.mGroup = Group;
    }
    @Override
    public void setLinksEnabled(java.lang.Boolean LinksEnabled) {
        this.mLinksEnabled = LinksEnabled;
        synchronized(this) {
            // Bit 0x4 re-runs only the visibility step.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.linksVisible);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are declared, so every field change reports false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int integerLinksEnabledVISIBLEGONE = 0;
        boolean androidDatabindingViewDataBindingSafeUnboxLinksEnabled = false;
        boolean linksDisabled = false;
        com.norsabex.capsure.presenters.InviteMembersPresenter presenter = this.mPresenter;
        java.lang.Boolean linksEnabled = this.mLinksEnabled;
        int linksEnabledVISIBLEGONE = 0;

        // safeUnbox treats a null flag as false. Example: linksEnabled true gives list VISIBLE and
        // linksText GONE, while false or null gives list GONE and linksText VISIBLE, so exactly
        // one of the two is shown.
        if ((dirtyFlags & 0xcL) != 0) {
            // read safeUnbox(linksEnabled)
            androidDatabindingViewDataBindingSafeUnboxLinksEnabled = ViewDataBinding.safeUnbox(linksEnabled);
            if((dirtyFlags & 0xcL) != 0) {
                if(androidDatabindingViewDataBindingSafeUnboxLinksEnabled) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read !LinksEnabled
                linksDisabled = !androidDatabindingViewDataBindingSafeUnboxLinksEnabled;
                // read LinksEnabled ? View.VISIBLE : View.GONE
                linksEnabledVISIBLEGONE = androidDatabindingViewDataBindingSafeUnboxLinksEnabled ? View.VISIBLE : View.GONE;
            if((dirtyFlags & 0xcL) != 0) {
                if(linksDisabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
                // read !LinksEnabled ? View.VISIBLE : View.GONE
                integerLinksEnabledVISIBLEGONE = linksDisabled ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.list.setVisibility(linksEnabledVISIBLEGONE);
            this.linksText.setVisibility(integerLinksEnabledVISIBLEGONE);
        }
        // The listener is bound on a new presenter or a full invalidation, and a null presenter is
        // passed to LinksTextView.bindListener as is.
        if ((dirtyFlags & 0x9L) != 0) {

            com.norsabex.capsure.views.widgets.links.LinksTextView.bindListener(this.linksText, presenter);
        }
    }
}
