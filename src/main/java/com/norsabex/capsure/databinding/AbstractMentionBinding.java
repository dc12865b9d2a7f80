/*
 * Abstract binding base for a mention row: it keeps the MentionViewModel in mViewModel, and
 * subclasses such as MentionItemBinding store and render it in setViewModel.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.MentionViewModel;

public abstract class AbstractMentionBinding extends ViewDataBinding {

    // data
    protected MentionViewModel mViewModel;

    protected AbstractMentionBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(MentionViewModel viewModel);

}
