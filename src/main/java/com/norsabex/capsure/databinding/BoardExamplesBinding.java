/*
 * Abstract binding for a board examples screen. It exposes the back button and the examples list
 * as public views, and holds a LoadingPresenter that subclasses store through setPresenter.
 */
package com.norsabex.capsure.databinding;

public abstract class BoardExamplesBinding extends android.databinding.ViewDataBinding {

    // views
    public final android.widget.ImageButton backButton;
    public final android.support.v7.widget.RecyclerView examplesList;

    // variables
    protected com.norsabex.capsure.presenters.LoadingPresenter presenter;

    /**
     * Takes views the subclass has already located; _localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected BoardExamplesBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageButton backButton
        , android.support.v7.widget.RecyclerView examplesList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.examplesList = examplesList;
    }

    public abstract void setPresenter(com.norsabex.capsure.presenters.LoadingPresenter presenter);

}
