/*
 * Binds a chat message's text into a layout whose root is a single TextView. setViewModel marks
 * bit 0x1 and invalidateAll marks bit 0x2, and executeBindings calls getText only when one of them
 * is set. No field is observed, so the view changes only when a view model is assigned or
 * everything is invalidated.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.norsabex.capsure.BR;

public class ChatTextBinding extends FeedItemBindingBase {

    // views
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id map is needed because the one view is found through its binding tag in slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final TextView mTextView;
    private long mDirtyFlags = -1L;

    public ChatTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private ChatTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observables, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.mTextView = (TextView) bindings[0];
        this.mTextView.setTag(null);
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
        if (BR.viewModel == variableId) {
            setViewModel((com.norsabex.capsure.views.models.ChatMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.norsabex.capsure.views.models.ChatMessageViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.views.models.ChatMessageViewModel viewModel = this.viewModel;
        java.lang.String viewModelText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModel != null) {
                viewModelText = viewModel.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model the text is null, so the TextView shows nothing.
            TextViewBindingAdapter.setText(this.mTextView, viewModelText);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
