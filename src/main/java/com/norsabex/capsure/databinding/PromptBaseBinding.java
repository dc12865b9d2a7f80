/*
 * Declares the binding for a prompt with three buttons. A concrete subclass passes the dismiss,
 * earn and later views up through the constructor and must implement setPresenter to accept an
 * EarnMembershipPresenter. The three view fields are final, so they refer to the same views for
 * the whole life of the binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;

import com.norsabex.capsure.presenters.EarnMembershipPresenter;

/**
 * Base for the limit-reached prompt: a dismiss button, a button that opens the earn-membership
 * screen and a "later" button, all handled by the EarnMembershipPresenter.
 */
public abstract class PromptBaseBinding extends ViewDataBinding {

    // views
    public final ImageButton dismissButton;
    public final AppCompatButton earnButton;
    public final AppCompatButton laterButton;
    // variables
    protected EarnMembershipPresenter presenter;

    /**
     * localFieldCount is passed straight to ViewDataBinding. It is the number of observable fields
     * the subclass watches.
     */
    protected PromptBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton dismissButton
        , AppCompatButton earnButton
        , AppCompatButton laterButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dismissButton = dismissButton;
        this.earnButton = earnButton;
        this.laterButton = laterButton;
    }

    public abstract void setPresenter(EarnMembershipPresenter presenter);

}
