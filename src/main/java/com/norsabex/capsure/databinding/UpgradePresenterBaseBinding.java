/*
 * Abstract binding base that holds only a protected UpgradeOptionsPresenter slot and declares an
 * abstract setPresenter for a subclass to implement; it keeps no views of its own.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.UpgradeOptionsPresenter;

public abstract class UpgradePresenterBaseBinding extends ViewDataBinding {


    protected UpgradeOptionsPresenter presenter;

    protected UpgradePresenterBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setPresenter(UpgradeOptionsPresenter Presenter);

}
