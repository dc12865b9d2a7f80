/*
 * Abstract base for a binding whose layout takes a checkable item and a notification settings
 * presenter. It stores both in protected fields and leaves the setters abstract for a concrete
 * binding to implement.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.NotificationSettingsPresenter;
import com.norsabex.capsure.views.models.CheckableItemViewModel;

public abstract class MomentPresenterBindingBase extends ViewDataBinding {

    protected CheckableItemViewModel item;
    protected NotificationSettingsPresenter presenter;

    protected MomentPresenterBindingBase(DataBindingComponent bindingComponent, View root
        , int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setPresenter(NotificationSettingsPresenter Presenter);
    public abstract void setItem(CheckableItemViewModel Item);
}
