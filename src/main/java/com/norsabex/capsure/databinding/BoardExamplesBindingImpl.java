/*
 * Binds a four-view layout (scroll root, back button, action button, examples list) to a
 * LoadingPresenter and routes the two button clicks to it. The constructor maps the views, builds
 * ClickForwarder listeners with ids 1 and 2, then calls invalidateAll so the first executeBindings
 * attaches them. setPresenter only stores the presenter and marks bit 0x1. onClick reads the
 * presenter at click time, so swapping presenters never needs the listeners reattached. dirtyFlags
 * is shared by the setters and executeBindings and is guarded by synchronizing on the binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;

public class BoardExamplesBindingImpl extends BoardExamplesBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The list is found by its view id rather than by a binding tag. It lands in slot 3 of the
        // array, and its tag is not cleared in the constructor.
        sViewsWithIds.put(R.id.recycler_view_board_examples, 3);
    }

    private final android.support.v4.widget.NestedScrollView scrollView;
    private final android.widget.Button actionButton;
    private final android.view.View.OnClickListener actionClickListener;
    private final android.view.View.OnClickListener backClickListener;

    /**
     * Bit 0x1 marks a presenter change and bit 0x2 a full invalidation. The -1 start value is
     * replaced when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    public BoardExamplesBindingImpl(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root) {
        // mapBindings fills four slots: 0 scroll view, 1 back button, 2 action button, 3 list.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 4, sIncludes, sViewsWithIds));
    }
    private BoardExamplesBindingImpl(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
            , (android.widget.ImageButton) _bindings[1]
            , (android.support.v7.widget.RecyclerView) _bindings[3]
            );
        // Clears the tags that mapBindings used to find each tagged view.
        this.backButton.setTag(null);
        this.scrollView = (android.support.v4.widget.NestedScrollView) _bindings[0];
        this.scrollView.setTag(null);
        this.actionButton = (android.widget.Button) _bindings[2];
        this.actionButton.setTag(null);

        setRootTag(_root);

        // These ids, 2 and 1, are the case labels switched on in onClick.
        this.actionClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 2);
        this.backClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending presenter bit is replaced; executeBindings
                // does not test bit 0x1.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.presenter == variableId) {
            setPresenter((com.norsabex.capsure.presenters.LoadingPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.LoadingPresenter presenter) {
        this.presenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one locked step means a setter that runs during
            // this pass schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variables
        com.norsabex.capsure.presenters.LoadingPresenter presenter = this.presenter;
        // Listeners are attached only after invalidateAll, which includes the call in the
        // constructor.
        if ((dirtyFlags & 0x2L) != 0) {

            this.backButton.setOnClickListener(this.backClickListener);
            this.actionButton.setOnClickListener(this.actionClickListener);
        }
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        switch(callbackId) {
            case 1: {
                // presenter
                com.norsabex.capsure.presenters.LoadingPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                // A click that arrives before any presenter is set does nothing.
                if (presenterJavaLangObjectNull) {


                    presenter.goBack();
                }
                break;
            }
            case 2: {
                // presenter
                com.norsabex.capsure.presenters.LoadingPresenter presenter = this.presenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.onChanged();
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
