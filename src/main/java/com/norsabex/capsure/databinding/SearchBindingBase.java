/*
 * Holds the search screen's logo, results list, search view and tabs, which are reachable from
 * outside, and keeps the SearchPresenter that a subclass sets through the abstract setter.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norsabex.capsure.presenters.SearchPresenter;
import com.norsabex.capsure.views.widgets.SearchView;

public abstract class SearchBindingBase extends ViewDataBinding
{
  public final ImageView mLogoImage;
  public final RecyclerView mResultsList;
  public final SearchView mSearchView;
  public final TabLayout mTabs;
  protected SearchPresenter mPresenter;

  protected SearchBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView logoImage, RecyclerView resultsList, SearchView searchView, TabLayout tabs)
  {
    super(bindingComponent, root, localFieldCount);
    this.mLogoImage = logoImage;
    this.mResultsList = resultsList;
    this.mSearchView = searchView;
    this.mTabs = tabs;
  }

  /**
   * Subclasses decide whether setting the presenter marks anything for rebinding.
   */
  public abstract void setPresenter(SearchPresenter paramSearchPresenter);
}
