/*
 * Connects a SwipeRefreshLayout root to a MomentFeedPresenter, so that a swipe calls the
 * presenter's onFilterChanged. The constructor maps two views, builds the refresh listener once
 * and forces a full rebind. executeBindings attaches that listener only on a full rebind. Setters
 * and binding passes exchange work through mDirtyFlags, and each access to it is guarded by
 * synchronizing on this binding.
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
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.utils.binding.BindingAdapters;
import com.norsabex.capsure.views.widgets.feed.FeedRecyclerView;

/**
 * Binds the main feed's swipe-to-refresh to MomentFeedPresenter. Bits: 0x1 presenter, 0x2 full rebind.
 */
public class FeedMainBinding extends FeedBaseBinding implements RefreshForwarder.RefreshCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Index 1 of the mapped view array is the recycler view, found by its ID. Index 0 is the
        // root, which is the refresh layout.
        sViewsWithIds.put(R.id.recycler_view_main, 1);
    }

    // listeners
    private final SwipeRefreshLayout.OnRefreshListener mCallback0;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces it with the single
     * full-rebind bit before any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public FeedMainBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FeedMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SwipeRefreshLayout) bindings[0]
                , (FeedRecyclerView) bindings[1]
        );
        // Clears the layout tag on the bound view before setRootTag marks the root with this
        // binding.
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback0 = new RefreshForwarder(this, 1);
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
        // binding variable id 25 = presenter
        switch (variableId) {
            case BR.presenter:
                setPresenter((MomentFeedPresenter) variable);
                return true;
        }
        return false;
    }

    @Override
    public void setPresenter(MomentFeedPresenter presenter) {
        // The presenter is stored before the flag is raised, so a pass that sees bit 0x1 also sees
        // the new presenter. Bit 0x1 updates no view, because onRefresh reads the field at the
        // time of each swipe.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared inside the lock. A setter that runs during this pass
        // therefore raises bits for the next pass instead of losing them.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MomentFeedPresenter presenter = this.presenter;
        // Only a full rebind attaches the listener. A later presenter change needs no
        // reattachment.
        if ((dirtyFlags & 0x2L) != 0) {

            BindingAdapters.setOnRefresh(this.refreshLayout, mCallback0);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onRefresh(int sourceId) {
        // presenter
        MomentFeedPresenter presenter = this.presenter;


        // presenter is not null
        boolean mopresenterJavaLangObjectNull1 = false;
        // presenter
        mopresenterJavaLangObjectNull1 = (presenter) != (null);
        // A swipe before any presenter is set does nothing. sourceId is ignored because this
        // layout has only one refresh source.
        if (mopresenterJavaLangObjectNull1) {


            presenter.onFilterChanged();
        }
    }
}
