/*
 * Declares the onboarding screen binding that subclasses complete: four view references fixed at
 * construction, plus three bound variables that subclasses store and react to. A subclass
 * constructor passes in views it has already located, and callers then supply the presenter and
 * view models through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ViewFlipper;

import com.norsabex.capsure.presenters.OnboardingPresenter;
import com.norsabex.capsure.views.models.OnboardingViewModel;
import com.norsabex.capsure.views.models.SignUpViewModel;

public abstract class OnboardingBaseBinding extends android.databinding.ViewDataBinding {
    // views
    public final AppCompatButton signupButton;
    public final com.facebook.login.widget.LoginButton facebookLoginButton;
    public final ViewFlipper boardsFlipper;
    public final View fadeView;
    // variables
    protected OnboardingPresenter presenter;
    protected OnboardingViewModel onboardingViewModel;
    protected SignUpViewModel formViewModel;

    /**
     * localFieldCount goes straight to the data binding base and sets how many observable
     * registration slots the subclass may use. Each view argument is stored as given.
     */
    protected OnboardingBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, AppCompatButton signupButton, com.facebook.login.widget.LoginButton facebookLoginButton,
                                    ViewFlipper boardsFlipper, View fadeView) {
        super(bindingComponent, root, localFieldCount);
        this.signupButton = signupButton;
        this.facebookLoginButton = facebookLoginButton;
        this.boardsFlipper = boardsFlipper;
        this.fadeView = fadeView;
    }

    /**
     * Each subclass decides whether setting a variable marks bindings dirty and schedules a
     * rebind.
     */
    public abstract void setPresenter(OnboardingPresenter presenter);

    public abstract void setOnboardingViewModel(OnboardingViewModel onboardingViewModel);

    public abstract void setFormViewModel(SignUpViewModel formViewModel);
}
