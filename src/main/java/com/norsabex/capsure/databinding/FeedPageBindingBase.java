/*
 * Declares the feed page binding's view references and its three variables, and leaves the setters
 * to FeedPageBinding, which flags and rebinds on each change. The constructor stores the views
 * taken from the mapped slots and registers the footer as a contained binding, so the footer's
 * rebinds are driven through this binding. getLoading returns the last value given to setLoading,
 * which may be null.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsabex.capsure.presenters.GroupFeedPresenter;
import com.norsabex.capsure.views.models.FeedGroupViewModel;

public abstract class FeedPageBindingBase extends ViewDataBinding {
  public final ImageButton backButton;
  public final FrameLayout feedFragmentContainer;
  public final RelativeLayout rootLayout;
  public final FeedGroupBaseBinding footer;
  public final LinearLayout feedLayout;
  public final LinearLayout headerLayout;
  public final TextView titleText;
  /**
   * Written by the subclass setters and read by its executeBindings and click handler.
   */
  protected Boolean mLoading;
  protected GroupFeedPresenter mPresenter;
  protected FeedGroupViewModel mViewModel;

  protected FeedPageBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ImageButton backButton, FrameLayout feedFragmentContainer, RelativeLayout rootLayout,
      FeedGroupBaseBinding footer, LinearLayout feedLayout, LinearLayout headerLayout,
      TextView titleText) {
    super(bindingComponent, root, localFieldCount);
    this.backButton = backButton;
    this.feedFragmentContainer = feedFragmentContainer;
    this.rootLayout = rootLayout;
    this.footer = footer;
    setContainedBinding(this.footer);
    this.feedLayout = feedLayout;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
  }
  public abstract void setLoading(Boolean Loading);
  public Boolean getLoading() {
    return mLoading;
  }
  public abstract void setPresenter(GroupFeedPresenter Presenter);
  public abstract void setViewModel(FeedGroupViewModel ViewModel);
}
