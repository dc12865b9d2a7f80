/*
 * Binds a feed item's author row: an included user-list-item layout plus a menu button whose
 * visibility follows item.canInvite(). setItem and invalidateAll set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock, applies the
 * menu listener and visibility, and runs the included binding's pass. A click on the menu reaches
 * onClick through a ClickForwarder with id 1 and opens the clicked view's context menu.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.views.models.FeedItemViewModel;

public class FeedItemAuthorBinding extends FeedItemAuthorBaseBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {
    /**
     * Slot 0 of the root layout includes view_feed_item_author_main as binding index 2, which
     * becomes the container passed to the base class.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(3);
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes.setIncludes(0, new String[]{"view_feed_item_author_main"}, new int[]{2}, new int[]{R.layout.view_feed_item_author_main});
        sViewsWithIds = null;
    }
    
    private final View.OnClickListener menuClickListener;
    private final ImageButton menuButton;
    private final FrameLayout container3;
    /**
     * Bits: 0x1 is a change reported on observable slot 0, 0x2 is item, 0x4 is full invalidate;
     * 0x8 and 0x10 only record which branch a pass took. All bits start set until the
     * constructor's invalidateAll replaces them.
     */
    private long mDirtyFlags = -1L;

    public FeedItemAuthorBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of bound views: the root at index 0, the menu button at 1 and the
        // included binding at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FeedItemAuthorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (UserListItemBaseBinding) bindings[2]
            );
        this.container3 = (FrameLayout) bindings[0];
        this.container3.setTag(null);
        this.menuButton = (ImageButton) bindings[1];
        this.menuButton.setTag(null);
        setRootTag(root);
        // listeners
        menuClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        // Leaves only 0x4 set, so the first pass attaches the listener and applies the menu
        // visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // A full invalidate must also redo the included binding's views, so it is invalidated too.
        container.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts as pending here.
        if (container.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // BR.viewModel is the id under which the item is set. Any other id returns false, so the
        // caller knows the variable was not taken.
        if (BR.viewModel == variableId) {
            setItem((FeedItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(FeedItemViewModel Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Sets 0x1 for any change on slot 0. That bit only marks a pass as pending; the included
     * binding's pass runs on every pass regardless.
     */
    private boolean onAuthorChanged(UserListItemBaseBinding Author, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAuthorChanged((UserListItemBaseBinding) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are taken and cleared under the lock. A setter that runs during this pass
        // therefore sets its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedItemViewModel item = this.item;
        int menuVisibility = 0;

        // Mask 0x6 means item or full invalidate. For example, setItem alone gives 0x2, which
        // re-reads canInvite. A null item leaves canShare false, so the menu is GONE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean canShare = false;
            if (item != null) {
                // read item.canShare()
                canShare = item.canInvite();
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(canShare) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // read item.canShare() ? View.VISIBLE : View.GONE
            if (!canShare) {
                menuVisibility = View.GONE;
            }
        }
        // The click listener never changes, so it is attached only on a full invalidate.
        if ((dirtyFlags & 0x4L) != 0) {
            this.menuButton.setOnClickListener(menuClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.menuButton.setVisibility(menuVisibility);
        }
        // Runs the included binding's pending bindings as part of this pass.
        executeBindingsOn(this.container);
    }

    @Override
    public final void onClick(int sourceViewId, View view) {
        // The view passed in is the clicked menu button. A null view makes the click do nothing.
        if (view != null) {

            view.showContextMenu();
        }
    }
}
