/*
 * Connects a SwipeRefreshLayout to a NotificationsPresenter. On the first binding pass the layout
 * gets a RefreshForwarder built around this object. A pull-to-refresh then comes back to
 * onRefresh, which reads whatever presenter is set at that moment and calls its onChanged. Because
 * of this, setPresenter may run before or after the first pass without any view needing a rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.RefreshForwarder;
import com.norsabex.capsure.presenters.NotificationsPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.widgets.feed.ActivityFeedRecyclerView;

/**
 * Binding for the activity feed: a swipe-to-refresh gesture is forwarded to the presenter's
 * onChanged.
 */
public class ActivityFeedBindingImpl extends ActivityFeedBinding implements RefreshForwarder.RefreshCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // recycler_view_main has an id but no expressions; it fills slot 1 of 2.
        sViewsWithIds.put(R.id.recycler_view_main, 1);
    }

    // listeners
    private final SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityFeedBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 2 is the number of view slots: slot 0 is the root SwipeRefreshLayout and slot 1 is the
        // recycler view placed there by sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityFeedBindingImpl(DataBindingComponent bindingComponent,
                                 View root, Object[] bindings) {
        // 0 local fields, because this layout observes nothing through updateRegistration.
        super(bindingComponent, root, 0
                , (SwipeRefreshLayout) bindings[0]
                , (ActivityFeedRecyclerView) bindings[1]
        );
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        refreshListener = new RefreshForwarder(this, 1);
        // Replaces the initial -1 with 0x2, so the first pass attaches refreshListener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit, and the refresh listener is attached only under it.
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
        // Any id other than BR.presenter returns false, so the caller learns that this layout has
        // no such variable.
        if (BR.presenter == variableId) {
            setPresenter((NotificationsPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(NotificationsPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // Bit 0x1 is never tested in executeBindings. The presenter is read only when a
            // refresh fires, so replacing it updates no view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NotificationsPresenter presenter = this.presenter;
        // Only the full-rebind bit attaches the listener. refreshListener is final, so attaching
        // it once per invalidateAll is enough, and a presenter change passes through here without
        // touching the view.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setOnRefresh(this.refreshLayout, this.refreshListener);
        }
    }

    @Override
    public final void onRefresh(int _callbackId) {
        // With no presenter, the refresh gesture is ignored.
        NotificationsPresenter presenter = this.presenter;
        // The presenter is read when the gesture arrives, not when the listener was attached, so a
        // presenter set after binding still receives the refresh.
        if ((presenter != null ? 1 : 0) != 0) {
            presenter.onChanged();
        }
    }

}
