/*
 * Binds a two-view layout, a LinearLayout root and a BoardPreviewView, to a BoardListPresenter and
 * sends clicks on the preview to onNewBoardClicked. The preview view and the presenter field come
 * from the superclass. The constructor clears tags, builds one ClickForwarder with id 1 and calls
 * invalidateAll, so the first executeBindings attaches it. Setting the presenter marks bit 0x1 and
 * schedules a rebind, but the presenter is read only when a click happens.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;

import com.norsabex.capsure.BR;

public class BoardPreviewBindingImpl extends BoardListNoDataItemBinding implements com.norsabex.capsure.listeners.ClickForwarder.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views are found by binding tags, so no id table is needed.
        sViewsWithIds = null;
    }

    private final android.widget.LinearLayout rootLayout;
    private final android.view.View.OnClickListener closeClickListener;

    /**
     * Bit 0x1 marks a presenter change and bit 0x2 a full invalidation.
     */
    private long dirtyFlags = -1L;

    public BoardPreviewBindingImpl(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root) {
        // Slot 0 holds the root layout and slot 1 the preview view.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
    }
    private BoardPreviewBindingImpl(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, Object[] _bindings) {
        super(_bindingComponent, _root, 0
            , (com.norsabex.capsure.views.widgets.BoardPreviewView) _bindings[1]
            );

        this.rootLayout = (android.widget.LinearLayout) _bindings[0];
        this.rootLayout.setTag(null);
        this.boardPreview.setTag(null);

        setRootTag(_root);

        // Id 1 is the only callback, and onClick does not check the id it receives.
        this.closeClickListener = new com.norsabex.capsure.listeners.ClickForwarder(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            setPresenter((com.norsabex.capsure.presenters.BoardListPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(com.norsabex.capsure.presenters.BoardListPresenter presenter) {
        // The presenter field is declared by the superclass; only bit 0x1 is raised here.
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
            // Taking and clearing the flags under the lock means a presenter set during this pass
            // triggers a fresh rebind instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variables
        com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
        // Only a full invalidation attaches the click listener.
        if ((dirtyFlags & 0x2L) != 0) {

            this.boardPreview.setOnClickListener(this.closeClickListener);
        }
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // presenter
        com.norsabex.capsure.presenters.BoardListPresenter presenter = this.presenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        presenterJavaLangObjectNull = (presenter) != (null);
        // With no presenter set, the click is dropped.
        if (presenterJavaLangObjectNull) {


            presenter.onNewBoardClicked();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
