/*
 * Binds a limit-reached prompt with three buttons to an EarnMembershipPresenter. The constructor
 * maps four tagged views, clears their tags and calls invalidateAll, so the first executeBindings
 * attaches a ClickForwarder to each button. Each forwarder carries an id that onClick switches on
 * to pick a presenter method. mDirtyFlags, guarded by synchronized(this), records what changed
 * between setPresenter or invalidateAll and the next executeBindings, which reads and clears it in
 * one step.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.EarnMembershipPresenter;

/**
 * Binds dialog_fragment_limit_reached_prompt. Slots: 0 the root (tag
 * layout/dialog_fragment_limit_reached_prompt_0), 1 dismissButton (binding_1), 2 earnButton
 * (binding_2), 3 laterButton (binding_3). Dirty bits: 0x1 presenter, 0x2 full rebind.
 */
public class HomeLimitPromptBinding extends PromptBaseBinding implements ClickForwarder.ClickCallback {
    /**
     * Both are null because the layout includes no other layout and has no views found by id
     * alone, so mapBindings relies only on binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout mboundView0;
    // listeners
    private final View.OnClickListener dismissCallback;
    private final View.OnClickListener earnCallback;
    private final View.OnClickListener laterCallback;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public HomeLimitPromptBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HomeLimitPromptBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (AppCompatButton) bindings[2]
                , (AppCompatButton) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.dismissButton.setTag(null);
        this.earnButton.setTag(null);
        this.laterButton.setTag(null);
        setRootTag(root);
        // listeners
        dismissCallback = new ClickForwarder(this, 1);
        earnCallback = new ClickForwarder(this, 2);
        laterCallback = new ClickForwarder(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending presenter bit, which is harmless
            // because executeBindings does nothing for 0x1.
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
        // binding variable id 25 = presenter
        if (BR.presenter == variableId) {
            setPresenter((EarnMembershipPresenter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setPresenter(EarnMembershipPresenter presenter) {
        // The presenter is read only when a button is clicked, so no view needs a rebind.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        // The rebind scheduled here finds only 0x1 set, so executeBindings just clears the flags.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no observable change ever marks it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners never change, so they are set on a full rebind only.
        if ((dirtyFlags & 0x2L) != 0) {
            this.dismissButton.setOnClickListener(dismissCallback);
            this.earnButton.setOnClickListener(earnCallback);
            this.laterButton.setOnClickListener(laterCallback);
        }
    }

    /**
     * 1 closes the dialog, 2 opens the earn-membership screen and 3 records "later". A click
     * before a presenter is set does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Reading the field once into a local keeps the null check and the call on the same
        // presenter even if setPresenter runs in between.
        EarnMembershipPresenter presenter = this.presenter;
        if (presenter == null) {
            return;
        }
        // Ids other than 1 to 3 match no case and are ignored.
        switch (sourceId) {
            case 1:
                presenter.goBack();
                break;
            case 2:
                presenter.onChanged();
                break;
            case 3:
                presenter.onLaterClicked();
                break;
        }
    }
}
