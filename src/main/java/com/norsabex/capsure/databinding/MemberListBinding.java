/*
 * Abstract binding for screens that show member, group and admin RecyclerViews. It keeps the three
 * list references final and stores a presenter, a view model and three nullable Booleans that
 * subclasses bind through the abstract setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.presenters.MemberDetailPresenter;
import com.norsabex.capsure.views.models.UserViewModel;

public abstract class MemberListBinding extends ViewDataBinding {


    public final RecyclerView memberList;
    public final RecyclerView groupList;
    public final RecyclerView adminList;

     protected MemberDetailPresenter presenter;
     protected UserViewModel viewModel;
     /**
      * These are Boolean objects, so each can be null. In GroupDetailBinding a null unboxes to
      * false and hides that section.
      */
     protected Boolean showInstructions;
     protected Boolean showMembers;
     protected Boolean showGroups;

    protected MemberListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , RecyclerView memberList, RecyclerView groupList, RecyclerView adminList
        ) {
        super(bindingComponent, root, localFieldCount);
        this.memberList = memberList;
        this.groupList = groupList;
        this.adminList = adminList;
   }
    public abstract void setPresenter(MemberDetailPresenter presenter);
    public abstract void setViewModel(UserViewModel viewModel);
    public abstract void setShowInstructions(Boolean showInstructions);
    public abstract void setShowMembers(Boolean showMembers);
    public abstract void setShowGroups(Boolean showGroups);

}
