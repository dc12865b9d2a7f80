/*
 * Declares the views and variables of a sign-up form binding. The constructor receives the three
 * input fields, the content layout and the scroll view, which a subclass has already located in
 * the inflated layout, and keeps them as final fields. The presenter, form view model and progress
 * flag sit in protected fields that only the subclass's setters assign, so callers reach them only
 * through those setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.norsabex.capsure.presenters.SignupPresenter;
import com.norsabex.capsure.views.models.SignUpViewModel;

/**
 * Base for the sign-up form layout. The edit texts and containers are exposed as final fields; the
 * generated subclass implements the variable setters.
 */
public abstract class SignupFormBindingBase extends android.databinding.ViewDataBinding {
    // views
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final TextInputEditText nameInput;
    public final LinearLayout contentLayout;
    public final ScrollView scrollView;
    // variables
    protected SignupPresenter loginPresenter;
    protected SignUpViewModel formViewModel;
    /**
     * Boxed, so it can be null. The subclass unboxes null as false, which keeps the password
     * layouts visible.
     */
    protected Boolean showProgress;

    /**
     * localFieldCount goes to ViewDataBinding and sets how many observable fields the subclass can
     * register.
     */
    protected SignupFormBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, TextInputEditText emailInput, TextInputEditText passwordInput, TextInputEditText nameInput, LinearLayout contentLayout, ScrollView scrollView) {
        super(bindingComponent, root, localFieldCount);
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.nameInput = nameInput;
        this.contentLayout = contentLayout;
        this.scrollView = scrollView;
    }

    public abstract void setLoginPresenter(SignupPresenter loginPresenter);

    public abstract void setFormViewModel(SignUpViewModel formViewModel);

    public abstract void setShowProgress(Boolean showProgress);
}
