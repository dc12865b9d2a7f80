/*
 * Abstract base for a moment detail binding that holds the presenter and view model a subclass
 * binds, plus four views passed in by the subclass constructor. Two of those views are bindings of
 * their own and are registered as children. Subclasses implement both setters.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;

import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.views.models.MomentViewModel;

public abstract class MomentDetailBaseBinding extends ViewDataBinding {

  protected MomentCommentsPresenter presenter;

  protected MomentViewModel viewModel;

  public final ImageView avatarImage;

  public final AudioPlayerButtonBindingBase commentsView;

  public final MomentItemBinding contentBinding;

  public final NestedScrollView scrollView;

  protected MomentDetailBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
    ImageView avatarImage, final AudioPlayerButtonBindingBase commentsView,
    MomentItemBinding contentBinding, NestedScrollView scrollView) {
    super(bindingComponent, root, localFieldCount);
    this.avatarImage = avatarImage;
    this.commentsView = commentsView;
    // Registering the child with setContainedBinding routes its rebind requests through this
    // binding. The content binding is registered the same way below.
    setContainedBinding(this.commentsView);
    this.contentBinding = contentBinding;
    setContainedBinding(this.contentBinding);
    this.scrollView = scrollView;
  }

  public abstract void setPresenter(@Nullable MomentCommentsPresenter presenter);

  public abstract void setViewModel(@Nullable MomentViewModel viewModel);
}
