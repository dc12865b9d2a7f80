/*
 * Declares a group edit screen binding that exposes five views as public final fields, so callers
 * reach them directly. Subclasses fill the presenter and view-model slots through the two abstract
 * setters. The constructor only stores the views it is handed and makes no lookup and no null
 * check, so each field holds exactly what the caller passed, null included.
 */
package com.norsabex.capsure.databinding;

import android.databinding.ViewDataBinding;

import com.norsabex.capsure.presenters.GroupEditPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class GroupEditBinding extends ViewDataBinding {
    // fields
    public final android.widget.EditText nameEdit;
    public final android.widget.LinearLayout container;
    public final android.view.View divider;
    public final android.support.design.widget.TabLayout tabLayout;
    public final android.widget.TextView titleText;
    protected GroupEditPresenter presenter;
    protected GroupViewModel groupViewModel;
    // methods
    public abstract void setPresenter(GroupEditPresenter editPresenter);
    public abstract void setGroupViewModel(GroupViewModel groupViewModel);
    protected GroupEditBinding(android.databinding.DataBindingComponent bindingComponent,
                               android.view.View root,
                               int localFieldCount
        , android.widget.EditText nameEdit
        , android.widget.LinearLayout container
        , android.view.View divider
        , android.support.design.widget.TabLayout tabLayout
        , android.widget.TextView titleText
        ) {
        super(bindingComponent, root, localFieldCount
        );
        this.nameEdit = nameEdit;
        this.container = container;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
    }
}
