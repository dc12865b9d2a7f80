/*
 * Abstract binding that holds a member-detail presenter, a group view model and a nullable Boolean
 * for showing group actions, with an abstract setter for each and no view references of its own.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.MemberDetailPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

public abstract class GroupActionsBinding extends ViewDataBinding {


     protected MemberDetailPresenter presenter;
     protected GroupViewModel viewModel;
     /**
      * This is a Boolean object, so it can be null as well as true or false.
      */
     protected Boolean showGroupActions;

    protected GroupActionsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
   }
    public abstract void setPresenter(MemberDetailPresenter presenter);
    public abstract void setViewModel(GroupViewModel viewModel);
    public abstract void setShowGroupActions(Boolean showGroupActions);

}
