/*
 * Defines the binding base for the empty board-list item, keeping the board preview view and the
 * presenter that its clicks reach.
 */
package com.norsabex.capsure.databinding;

/**
 * Holds the board preview view and its presenter. The subclass forwards clicks on the preview to
 * the presenter.
 */
public abstract class BoardListNoDataItemBinding extends android.databinding.ViewDataBinding {

    // views
    public final com.norsabex.capsure.views.widgets.BoardPreviewView boardPreview;

    // variables
    protected com.norsabex.capsure.presenters.BoardListPresenter presenter;

    /**
     * The local field count and the preview view come from the subclass, which finds them through
     * mapBindings.
     */
    protected BoardListNoDataItemBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , com.norsabex.capsure.views.widgets.BoardPreviewView boardPreview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boardPreview = boardPreview;
    }

    public abstract void setPresenter(com.norsabex.capsure.presenters.BoardListPresenter presenter);

}
