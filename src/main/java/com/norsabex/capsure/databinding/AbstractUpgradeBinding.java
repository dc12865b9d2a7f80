/*
 * Base binding for an upgrade prompt with two variables, a back presenter and a required flag,
 * stored here and bound by a subclass through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.BackPresenter;

abstract public class AbstractUpgradeBinding extends ViewDataBinding {
    protected BackPresenter presenter;
    /**
     * Boxed, so it can be null; UpgradeBinding unboxes it with safeUnbox, which treats null as
     * false.
     */
    protected Boolean required;

    protected AbstractUpgradeBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
    public abstract void setPresenter(BackPresenter Presenter);
    public abstract void setRequired(Boolean Required);
}
