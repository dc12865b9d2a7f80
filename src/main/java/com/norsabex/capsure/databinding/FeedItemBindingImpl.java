/*
 * Binds a feed section header: one TextView shows the sectionName of the FeedItemViewModel held in
 * the inherited mFeedItem field. setFeedItem and invalidateAll set bits in mDirtyFlags under the
 * instance lock and request a rebind. executeBindings takes and clears those bits and writes the
 * name, or null when no view model is set. No observable field is registered, so a later change to
 * sectionName shows only after setFeedItem or invalidateAll is called again.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public class FeedItemBindingImpl extends FeedSectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout mRootLayout;
    private final TextView mTitleText;
    private long mDirtyFlags = -1L;

    public FeedItemBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Maps the layout into two view slots, located by their tags: the root at 0 and the title
        // at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FeedItemBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Zero local fields, because nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // root
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // title
        this.mTitleText = (TextView) bindings[1];
        this.mTitleText.setTag(null);
        // binding
        setRootTag(root);
        // invalidate
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means a full rebind and bit 0x1 a new view model. Both fall inside the 0x3
            // mask, so either one updates the title.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            //noinspection SimplifiableIfStatement
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // The feed item is accepted under BR.viewModel even though the setter is named
        // setFeedItem. Any other id returns false.
        if (BR.viewModel == variableId) {
            setFeedItem((FeedItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFeedItem(@Nullable final FeedItemViewModel viewModel) {
        this.mFeedItem = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies under BR.viewModel, the same id that setVariable accepts.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String sectionName = null;
        synchronized (this) {
            // Taking and clearing the flags under the lock keeps a change made during the bind
            // from being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        final FeedItemViewModel viewModel = this.mFeedItem;
        if ((dirtyFlags & 0x3L) != 0L) {
            if (viewModel != null) {
                sectionName = viewModel.sectionName;
            }
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            // Runs only when bit 0x1 or 0x2 was set. For example, after setFeedItem with
            // sectionName "Recent" the title shows "Recent"; with a null view model, null is
            // passed.
            TextViewBindingAdapter.setText(this.mTitleText, sectionName);
        }
    }

}
