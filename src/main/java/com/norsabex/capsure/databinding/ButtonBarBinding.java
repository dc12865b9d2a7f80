/*
 * Binds a button bar layout to an AccountDeletedPresenter, forwarding the action button's click to
 * the presenter's onChanged. The presenter is only stored by setPresenter and read at click time,
 * so executeBindings does nothing but attach the listener after a full invalidation. No
 * observables are registered, so field changes never cause a rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.AccountDeletedPresenter;

public class ButtonBarBinding extends PresenterBinding implements ClickForwarder.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With neither includes nor id-only views, mapBindings finds both views, slots 0 and 1,
     * through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit 1 marks a presenter change and bit 2 a full invalidation; -1 holds until the
     * constructor's invalidateAll sets 2.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout buttonBar;
    private final AppCompatButton actionButton;
    private final View.OnClickListener onClickListener;

    public ButtonBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ButtonBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed; this matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        this.buttonBar = (LinearLayout) bindings[0];
        this.buttonBar.setTag(null);
        this.actionButton = (AppCompatButton) bindings[1];
        this.actionButton.setTag(null);
        setRootTag(root);
        // onClick ignores the callback number 1 because it has a single action.
        this.onClickListener = new ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case BR.presenter:
                setPresenter((AccountDeletedPresenter) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(AccountDeletedPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // No mask in executeBindings tests bit 1, so a new presenter triggers a pass that changes
        // no view; clicks pick it up from the field.
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AccountDeletedPresenter presenter = this.presenter;
        // The listener is attached only on full invalidation; it reads the presenter when fired,
        // so it never needs reattaching.
        if ((dirtyFlags & 2) != 0) {
            this.actionButton.setOnClickListener(this.onClickListener);
        }
    }

    @Override
    public final void onClick(int _internalCallbackNumber, View _internalCallbackViewArg0) {
        // A null presenter turns the click into a no-op.
        AccountDeletedPresenter presenter = this.presenter;
        boolean presenterNotNull = false;
        if (presenter != null) {
            presenterNotNull = true;
        } else {
            presenterNotNull = false;
        }
        if (presenterNotNull) {
            presenter.onChanged();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
