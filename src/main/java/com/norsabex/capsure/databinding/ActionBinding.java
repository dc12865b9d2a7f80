/*
 * Binds a single text view to a MomentPostingPresenter so that tapping the text closes the screen.
 * The click listener is a ClickForwarder that calls back into onClick here, and onClick reads the
 * current presenter at tap time. executeBindings attaches that listener only on a full rebind, so
 * replacing the presenter needs no view update.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentPostingPresenter;

public class ActionBinding extends AbstractActionBinding implements ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    private final TextView actionText;
    // listeners
    private final View.OnClickListener mClickCallback;

    public ActionBinding(DataBindingComponent bindingComponent, View root) {
        // The layout maps to one view slot, and index 0 is the text view that the private
        // constructor takes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ActionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.actionText = (TextView) bindings[0];
        this.actionText.setTag(null);
        setRootTag(root);
        // listeners
        mClickCallback = new ClickForwarder(this, 1);
        // Replaces the all-ones start value with just the full-rebind bit and schedules the first
        // pass, which attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything, and bit 0x1 marks a presenter change.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((MomentPostingPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(MomentPostingPresenter Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            // Setting the presenter marks only bit 0x1, which leads to no view work in
            // executeBindings because onClick reads mPresenter directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MomentPostingPresenter presenter = mPresenter;
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // This runs only when bit 0x2 is set, that is on the pass after the constructor or
            // after a later invalidateAll.
            this.actionText.setOnClickListener(mClickCallback);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // presenter
        MomentPostingPresenter presenter = mPresenter;

        // A tap before any presenter is set, or after it is set to null, does nothing.
        if ((presenter) != (null)) {

            presenter.closeScreen();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and there is never a change
        // to react to.
        return false;
    }
}
