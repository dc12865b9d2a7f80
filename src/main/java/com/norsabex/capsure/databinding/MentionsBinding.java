/*
 * Abstract binding for a moment screen with a mentions text field inside a scrolling content
 * layout. It stores the three views and leaves both variable setters to subclasses.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.callbacks.ToolbarListener;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.MentionsEditText;

public abstract class MentionsBinding extends ViewDataBinding {

    public final MentionsEditText mentionsEditText;
    public final LinearLayout contentLayout;
    public final NestedScrollView scrollView;
    /**
     * Null until a subclass stores a value through setViewModel.
     */
    protected MomentViewModel viewModel;
    /**
     * Typed as a ToolbarListener, so bound expressions can reach only that interface's callbacks.
     */
    protected ToolbarListener presenter;

    protected MentionsBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                              final MentionsEditText mentionsEditText, final LinearLayout contentLayout, final NestedScrollView scrollView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.mentionsEditText = mentionsEditText;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(MomentViewModel viewModel);

    public abstract void setPresenter(ToolbarListener presenter);
}
