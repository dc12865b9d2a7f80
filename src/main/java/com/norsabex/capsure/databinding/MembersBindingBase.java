/*
 * Declares the members binding's recycler view and its three variables, and leaves the setters to
 * MembersBinding. The recycler view comes from its mapped slot in the constructor, and no binding
 * step here touches it afterwards.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.presenters.GroupFeedPresenter;
import com.norsabex.capsure.views.models.UserViewModel;

public abstract class MembersBindingBase extends ViewDataBinding {
  public final RecyclerView recyclerView;
  protected GroupFeedPresenter mPresenter;
  protected Integer mMemberCount;
  protected UserViewModel mViewModel;

  protected MembersBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
      RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
  }
  public abstract void setMemberCount(Integer MemberCount);
  public abstract void setPresenter(GroupFeedPresenter Presenter);
  public abstract void setViewModel(UserViewModel ViewModel);
}
