/*
 * Abstract data-binding base for the offer screen. It keeps the views and the included binding
 * that a concrete subclass passes in as public finals. It also declares setters for the upgrade
 * presenter and the countdown model, which the subclass keeps in the protected fields. Registering
 * includedView as a contained binding ties the included layout's execution to this binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsabex.capsure.presenters.UpgradePresenter;
import com.norsabex.capsure.views.models.CountdownViewModel;

/**
 * Base for the limited-time offer screen: a close button, the countdown, the free-versus-premium
 * table (includedView, an included layout) and the purchase button.
 */
public abstract class OfferBaseBinding extends ViewDataBinding {

    // views
    public final ImageButton closeButton;
    public final TextView timerText;
    public final AppCompatButton actionButton;
    public final TextBindingBase includedView;
    // variables
    protected UpgradePresenter presenter;
    protected CountdownViewModel model;

    protected OfferBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageButton closeButton
        , TextView timerText
        , AppCompatButton actionButton
        , TextBindingBase includedView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.timerText = timerText;
        this.actionButton = actionButton;
        this.includedView = includedView;
        setContainedBinding(this.includedView);
    }

    public abstract void setPresenter(UpgradePresenter presenter);

    public abstract void setModel(CountdownViewModel model);

}
