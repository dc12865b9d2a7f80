/*
 * Abstract data-binding base for a layout holding a button, an image, a separator view and two
 * linear layouts, each exposed as a public final field fixed at construction. It also carries a
 * presenter and a view model whose setters are abstract, so a concrete subclass decides how
 * assigning them updates the views.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.ResetPasswordPresenter;
import com.norsabex.capsure.views.models.SignUpViewModel;

public abstract class DetailBinding extends ViewDataBinding {

    public final AppCompatButton primaryButton;

    public final ImageView iconView;

    public final View separatorView;

    public final LinearLayout headerContainer;

    public final LinearLayout footerContainer;

    /**
     * Both this and viewModel start null, since the constructor never assigns them.
     */
    protected ResetPasswordPresenter presenter;
    protected SignUpViewModel viewModel;

    protected DetailBinding(DataBindingComponent bindingComponent,
                            View root, int fieldCount, AppCompatButton primaryButtonArg,
                            ImageView iconViewArg, View separatorViewArg, LinearLayout headerContainerArg, LinearLayout footerContainerArg) {
        super(bindingComponent, root, fieldCount
        );
        this.primaryButton = primaryButtonArg;
        this.iconView = iconViewArg;
        this.separatorView = separatorViewArg;
        this.headerContainer = headerContainerArg;
        this.footerContainer = footerContainerArg;
    }

    public abstract void setPresenter(ResetPasswordPresenter Presenter);

    public abstract void setViewModel(SignUpViewModel ViewModel);

}
