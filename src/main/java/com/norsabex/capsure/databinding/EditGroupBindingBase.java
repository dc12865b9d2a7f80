/*
 * Abstract base for the group edit binding. It holds the views bound by id plus the presenter and
 * view model variables, which the concrete subclass fills through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norsabex.capsure.presenters.GroupWelcomePresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class EditGroupBindingBase extends ViewDataBinding {
    public final EditText nameInput;
    public final LinearLayout membersLayout;
    public final LinearLayout footerLayout;
    public final View headerView;
    protected GroupWelcomePresenter presenter;
    protected GroupViewModel viewModel;

    protected EditGroupBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
                , EditText nameInput, LinearLayout buttonsLayout, LinearLayout membersLayout, View headerView
        ) {
        super(bindingComponent, root, localFieldCount);

        this.nameInput = nameInput;
        this.membersLayout = membersLayout;
        // The buttonsLayout argument is exposed as footerLayout, while the content layout passed
        // as membersLayout keeps that name.
        this.footerLayout = buttonsLayout;
        this.headerView = headerView;
    }

    public abstract void setPresenter(GroupWelcomePresenter presenter);
    public abstract void setViewModel(GroupViewModel viewModel);
}
