/*
 * Binds an action row: an action button whose click asks the presenter to toggle the item's
 * selection, plus an included small author layout driven as a child binding. Setters store the
 * presenter or item and set a bit, but executeBindings changes views only on the full-rebind bit,
 * which attaches the click listener, and then runs the author's pending bindings. The presenter
 * and item are read only when the button is clicked.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public class FeedItemActionsBinding extends FeedItemActionsBindingBase implements ClickForwarder.ClickCallback {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ImageButton actionButton;
    private final View.OnClickListener actionClickListener;
    private final LinearLayout container;
    // one bit per variable or observed field that still has to be rebound
    private long mDirtyFlags;

    public FeedItemActionsBinding(final DataBindingComponent bindingComponent, final View view) {
        // Three slots: 0 root container, 1 action button, 2 included author binding; no views are
        // mapped by id alone.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, FeedItemActionsBinding.sIncludes, FeedItemActionsBinding.sViewsWithIds));
    }

    private FeedItemActionsBinding(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // One local field id, 0, is reserved for the author binding, matching the single case in
        // onFieldChange.
        super(bindingComponent, view, 1, (FeedItemAuthorSmallBinding) array[2]);
        this.mDirtyFlags = -1L;
        this.container = (LinearLayout) array[0];
        this.container.setTag((Object)null);
        this.actionButton = (ImageButton) array[1];
        this.actionButton.setTag((Object)null);
        this.setRootTag(view);
        // Only one forwarder exists, so onClick does not branch on its source id.
        this.actionClickListener = new ClickForwarder(this, 1);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 0x1 author, 0x2 presenter, 0x4 item, 0x8 full rebind; this assigns the
            // full-rebind bit alone.
            this.mDirtyFlags = 8L;
        }
        this.author.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included author binding counts as pending for this row.
        if (this.author.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        if (BR.presenter == variableId) {
            this.setPresenter((MomentFeedPresenter) variable);
        }
        else {
            if (BR.viewModel != variableId) {
                return false;
            }
            this.setItem((FeedItemViewModel) variable);
        }
        return true;
    }

    @Override
    public void setPresenter(final MomentFeedPresenter presenter) {
        this.presenter = presenter;
        synchronized (this) {
            // No view depends on the presenter; the bit only schedules a pass, and onClick reads
            // the presenter at click time.
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            default: {
                return false;
            }
            case 0: {
                return this.onChangeAuthor((FeedItemAuthorSmallBinding) object, fieldId);
            }
        }
    }

    private boolean onChangeAuthor(final FeedItemAuthorSmallBinding feedItemAuthorSmallBinding, final int fieldId) {
        // Only a whole-object change of the author binding sets bit 0x1 and asks for a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final MomentFeedPresenter presenter = this.presenter;
        final FeedItemViewModel item = this.item;
        // Only the full-rebind bit changes views here; presenter, item and author bits just
        // trigger a pass that refreshes the author binding.
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            this.actionButton.setOnClickListener(this.actionClickListener);
        }
        this.executeBindingsOn(this.author);
    }

    @Override
    public final void onClick(final int sourceId, final View view) {
        final FeedItemViewModel item = this.item;
        final MomentFeedPresenter presenter = this.presenter;
        final boolean hasPresenter = presenter != null;
        // With no presenter the click does nothing; a null item is passed on unchanged.
        if (hasPresenter) {
            presenter.toggleSelected(item);
        }
    }

    @Override
    public void setItem(final FeedItemViewModel item) {
        this.item = item;
        synchronized (this) {
            // Like the presenter, the item only schedules a pass; no view here shows it.
            this.mDirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    static {
        (sIncludes = new IncludedLayouts(3)).setIncludes(0, new String[] { "view_feed_item_author_small" }, new int[] { 2 }, new int[] { R.layout.view_feed_item_author_small });
        sViewsWithIds = null;
    }
}
