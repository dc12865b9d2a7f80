/*
 * Abstract base for the login form binding. It holds the view model and presenter that the
 * subclass setters store. It also exposes the login button, the SDK login button and the header
 * view, which the subclass passes in from its mapped bindings array.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class LoginBindingBase extends ViewDataBinding {

    protected com.norsabex.capsure.views.models.SignUpViewModel viewModel;
    protected com.norsabex.capsure.presenters.LoginPresenter presenter;
    public final android.support.v7.widget.AppCompatButton loginButton;
    public final com.facebook.login.widget.LoginButton facebookLoginButton;
    public final android.view.View headerLayout;
    /**
     * The three views are final and set once here; LoginFormBinding takes them from slots 3, 7 and
     * 6 of its bindings array.
     */
    protected LoginBindingBase(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount,
            android.support.v7.widget.AppCompatButton loginButton, com.facebook.login.widget.LoginButton facebookLoginButton, android.view.View headerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.loginButton = loginButton;
        this.facebookLoginButton = facebookLoginButton;
        this.headerLayout = headerLayout;
    }
    /**
     * In LoginFormBinding, each setter stores the value, sets a dirty bit, notifies the property
     * and requests a rebind.
     */
    public abstract void setPresenter(com.norsabex.capsure.presenters.LoginPresenter presenter);
    public abstract void setViewModel(com.norsabex.capsure.views.models.SignUpViewModel viewModel);

}
