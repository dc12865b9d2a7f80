/*
 * Binds a header layout holding an ImageButton, a share button and a RecyclerView to a
 * SharePostPresenter. The constructor takes the four views from the inflated tree, builds two
 * click forwarders with ids 1 and 2, and calls invalidateAll, so the first executeBindings pass
 * attaches both listeners. Clicks come back through onClick, which reads the presenter when the
 * click happens and calls goBack or shareMoment on it. A click that arrives before setPresenter
 * does nothing.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.listeners.ClickForwarder;

public class BoardsBinding extends BoardsBindingBase implements ClickForwarder.ClickCallback {

    /**
     * There are no included layouts. The map below gives the RecyclerView slot 3 because it is
     * found by its id rather than by a binding tag.
     */
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view_boards, 3);
    }
    // views
    private final LinearLayout layoutHeader;
    private final AppCompatButton shareMomentButton;
    // listeners
    private final View.OnClickListener firstClickListener;
    private final View.OnClickListener secondClickListener;

    /**
     * Starts with every bit set, so a pass is pending before the constructor runs. Bit 0x1 marks a
     * new presenter and bit 0x2 asks for the one-time listener setup.
     */
    private long mDirtyFlags = -1L;

    public BoardsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 4 slots: 0 is the root layout, 1 the ImageButton, 2 the share button
        // and 3 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private BoardsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            );
        // Clearing the tags removes the binding markers once the views have been mapped.
        this.button.setTag(null);
        this.layoutHeader = (android.widget.LinearLayout) bindings[0];
        this.layoutHeader.setTag(null);
        this.shareMomentButton = (android.support.v7.widget.AppCompatButton) bindings[2];
        this.shareMomentButton.setTag(null);
        setRootTag(root);
        // listeners
        this.firstClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        this.secondClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        // Marks the layout dirty and schedules the first executeBindings, which attaches the two
        // listeners built just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so only bit 0x2 is left, and that bit alone drives
                // every view update in executeBindings.
                mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as a pending pass, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // BR.presenter is the only variable this layout accepts. Any other id returns false so the
        // caller knows the value was not taken.
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.SharePostPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.SharePostPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x1 is recorded, but executeBindings does not test it because no view attribute
            // reads the presenter. The click handlers look it up when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock. A change made during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.norsabex.capsure.presenters.SharePostPresenter presenter = this.presenter;
        // Listeners are set only on the invalidateAll pass (0x2). A presenter change alone (0x1)
        // leaves them as they are, since they read the presenter at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.button.setOnClickListener(firstClickListener);
            this.shareMomentButton.setOnClickListener(secondClickListener);
        }
    }
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // The ids match the forwarders built in the constructor: 1 for the ImageButton and 2 for
        // the share button.
        switch(callbackId) {
            case 1: {
                // localize variables for thread safety
                // presenter != null
                boolean presenterJavaLangObjectNull = false;
                // presenter
                com.norsabex.capsure.presenters.SharePostPresenter presenter = this.presenter;



                // presenter is copied to a local first, so the null check and the call see the
                // same object even if setPresenter runs in between.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.goBack();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter
                com.norsabex.capsure.presenters.SharePostPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.shareMoment();
                }
                break;
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
