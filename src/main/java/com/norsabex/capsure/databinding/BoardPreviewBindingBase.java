/*
 * Abstract base for a generated binding over a board preview layout. It keeps final references to
 * the container layout, the included offer binding and the preview widget. It also holds presenter
 * and hidden values, which concrete subclasses assign through the two abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.views.widgets.BoardPreviewView;

public abstract class BoardPreviewBindingBase extends ViewDataBinding {

    public final LinearLayout container;
    public final BoardsOfferBaseBinding offerInclude;
    public final BoardPreviewView preview;
    protected BoardListPresenter presenter;
    protected Boolean hidden;

    protected BoardPreviewBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , LinearLayout container
        , BoardsOfferBaseBinding OfferInclude
        , BoardPreviewView preview
    ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.offerInclude = OfferInclude;
        // Registers the included offer binding as a child of this binding, so the framework links
        // the child's rebinding to this one.
        setContainedBinding(this.offerInclude);
        this.preview = preview;
    }

    public abstract void setPresenter(BoardListPresenter Presenter);
    public abstract void setHidden(Boolean Hidden);
}
