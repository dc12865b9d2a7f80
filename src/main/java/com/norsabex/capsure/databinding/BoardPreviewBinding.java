/*
 * Abstract base for a board preview row. It holds the presenter, view model, long-click listener
 * and a boxed count, and exposes the BoardPreviewView. BoardPreviewItemBinding implements
 * setPresenter and setCount by storing the value, setting a dirty bit and requesting a rebind.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.views.models.BoardViewModel;
import com.norsabex.capsure.views.widgets.BoardPreviewView;

public abstract class BoardPreviewBinding extends ViewDataBinding {

    protected BoardListPresenter presenter;
    protected BoardViewModel viewModel;
    protected View.OnLongClickListener longClickListener;
    /**
     * BoardPreviewItemBinding reads a null count as 0 and passes it to the preview as its limit.
     */
    protected Integer count;
    public final BoardPreviewView previewView;

    protected BoardPreviewBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, BoardPreviewView previewView) {
        super(bindingComponent, root, localFieldCount);
        this.previewView = previewView;
    }

    public abstract void setPresenter(BoardListPresenter presenter);

    public abstract void setCount(Integer count);
}
