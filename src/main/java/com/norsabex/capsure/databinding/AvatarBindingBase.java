/*
 * Abstract data-binding base for a layout whose exposed view is an InitialsImageView. It holds the
 * MainPresenter and CountViewModel variables in protected fields, which concrete bindings fill
 * through the two abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.CountViewModel;
import com.norsabex.capsure.views.widgets.InitialsImageView;

public abstract class AvatarBindingBase extends ViewDataBinding {
    public final InitialsImageView avatarView;
    protected com.norsabex.capsure.presenters.MainPresenter presenter;
    protected CountViewModel viewModel;

    /**
     * The avatar view arrives already resolved from the layout, so the field is final and set only
     * here.
     */
    protected AvatarBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
                , InitialsImageView avatarView
        ) {
        super(bindingComponent, root, localFieldCount);

        this.avatarView = avatarView;
    }

    public abstract void setPresenter(com.norsabex.capsure.presenters.MainPresenter presenter);
    public abstract void setViewModel(CountViewModel viewModel);
}
