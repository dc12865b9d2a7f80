/*
 * Binds a questions screen holding a RecyclerView and two buttons to a DeleteQuestionsPresenter
 * for clicks only; no view reflects presenter state. Both buttons get ClickForwarder listeners on
 * full invalidation. onClick looks up the current presenter when a click arrives, so setPresenter
 * needs no view update.
 */
package com.norsabex.capsure.databinding;

import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class RecyclerBindingImpl extends RecyclerBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // Only the RecyclerView is found by id, in slot 3. The root, image button and submit
        // button in slots 0 to 2 are found by tag.
        viewsWithIds.put(R.id.recycler_view_questions, 3);
    }
    // views
    private final android.widget.FrameLayout container;
    private final android.support.v7.widget.AppCompatButton submitButton;
    // listeners
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback9;

    /**
     * Bits: 0x1 presenter set, 0x2 full invalidation.
     */
    private long mDirtyFlags = -1L;
    public RecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }
    private RecyclerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            );
        this.button.setTag(null);
        this.container = (android.widget.FrameLayout) bindings[0];
        this.container.setTag(null);
        this.submitButton = (android.support.v7.widget.AppCompatButton) bindings[2];
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        mCallback9 = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit executeBindings tests, so listeners are attached on the
                // first pass and after any later invalidateAll.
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
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist (local field count 0), so there is never a change to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.DeleteQuestionsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.DeleteQuestionsPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            // Bit 0x1 is never tested, so this only records a pending pass; the new presenter
            // takes effect on the next click.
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
        com.norsabex.capsure.presenters.DeleteQuestionsPresenter presenter = this.presenter;
        // A pass triggered only by setPresenter skips this block and leaves the existing listeners
        // in place.
        if ((dirtyFlags & 0x2L) != 0) {

            this.button.setOnClickListener(mCallback8);
            this.submitButton.setOnClickListener(mCallback9);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // The image button (1) calls showDeleteDialog and the submit button (2) calls goBack;
        // without a presenter neither does anything.
        switch(sourceId) {
            case 1: {
                final com.norsabex.capsure.presenters.DeleteQuestionsPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.showDeleteDialog();
                }
                break;
            }
            case 2: {
                final com.norsabex.capsure.presenters.DeleteQuestionsPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.goBack();
                }
                break;
            }
        }
    }
}
