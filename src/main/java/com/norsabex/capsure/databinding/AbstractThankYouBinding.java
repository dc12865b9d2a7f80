/*
 * Base binding for a thank-you screen with no exposed views, holding only a home-redirect
 * presenter that a subclass sets and binds.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.HomeRedirectPresenter;

public abstract class AbstractThankYouBinding extends ViewDataBinding {
    /**
     * Null until a subclass's setPresenter stores a value.
     */
    protected HomeRedirectPresenter presenter;

    protected AbstractThankYouBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setPresenter(HomeRedirectPresenter Presenter);
}
