/*
 * Binds one button inside a LinearLayout to a UserContactPresenter. The button's click listener is
 * a ClickForwarder built with this binding and number 1, and onClick calls onChanged on whatever
 * presenter is set at that moment. invalidateAll sets dirty bit 0x2, which makes executeBindings
 * attach that listener, while setPresenter sets only 0x1. executeBindings copies and clears the
 * flags under the object lock, so a bit set during a rebind is kept for the next one.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.presenters.UserContactPresenter;

public class ActionButtonBinding extends com.norsabex.capsure.databinding.ActionBindingBase implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.support.v7.widget.AppCompatButton actionButton;
    private final android.view.View.OnClickListener clickListener;
    /**
     * Starts with every bit set and is replaced by 0x2 in the constructor's invalidateAll call;
     * read and written only under this object's lock.
     */
    private long mDirtyFlags = -1L;

    public ActionButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two views are mapped: bindings[0] is the root LinearLayout and bindings[1] the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActionButtonBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton = (android.support.v7.widget.AppCompatButton) bindings[1];
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Returns false for any id other than BR.presenter, telling the caller this binding has no
     * such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // presenter
        if (BR.presenter == variableId) {
            setPresenter((UserContactPresenter) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setPresenter(UserContactPresenter presenter) {
        // Only 0x1 is set, and executeBindings() does not test it. The presenter is read on each click, so
        // replacing it needs no view update.
        this.presenter = presenter;
        synchronized(this) {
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

        UserContactPresenter presenter = this.presenter;
        if ((dirtyFlags & 0x2L) != 0) {
            this.actionButton.setOnClickListener(clickListener);
        }
    }
    /**
     * The presenter is read once into a local, so the null check and the call use the same
     * reference; with no presenter set, a click does nothing.
     */
    @Override
    public final void onClick(int _internalCallbackNumber, android.view.View callbackArg_0) {
        // presenter
        com.norsabex.capsure.presenters.UserContactPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = (presenter) != (null);

        if (presenterJavaLangObjectNull) {
            presenter.onChanged();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
