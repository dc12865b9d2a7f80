/*
 * Abstract base for a grouped board row: it holds the presenter, view model and long-click
 * listener that BoardGroupItemBinding's setters store and its bindings and click handlers read. It
 * also exposes the root LinearLayout and the BoardPreviewView that the subclass takes from its
 * mapped view slots 0 and 6.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.BoardListPresenter;
import com.norsabex.capsure.views.models.BoardViewModel;
import com.norsabex.capsure.views.widgets.BoardPreviewView;

public abstract class BoardGroupBinding extends ViewDataBinding {

    protected BoardListPresenter presenter;
    protected BoardViewModel viewModel;
    protected View.OnLongClickListener longClickListener;
    public final LinearLayout rootLayout;
    public final BoardPreviewView previewView;

    /**
     * localFieldCount is the number of observable fields the subclass may register;
     * BoardGroupItemBinding passes 3.
     */
    protected BoardGroupBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, LinearLayout rootLayout, BoardPreviewView previewView) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.previewView = previewView;
    }

    public abstract void setPresenter(BoardListPresenter presenter);
}
