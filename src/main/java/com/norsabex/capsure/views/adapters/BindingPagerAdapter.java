/*
 * Pages a list of items through a ViewPager, inflating one data-binding layout per page and
 * setting the item, plus an optional presenter, on it. The binding object itself serves as the
 * page key. instantiateItem returns it, isViewFromObject matches its root view, and destroyItem
 * removes that root.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Generic and relatively extendable PagerAdapter implementation that can be used with binding adapter view pagers.
 */
public class BindingPagerAdapter<T, PRESENTER> extends PagerAdapter {
  private final int layoutResId;
  /**
   * Null until setItems is called, and getCount reports 0 until then.
   */
  private ArrayList<T> items;
  private final int itemVariableId;
  private final PRESENTER presenter;
  private final int presenterVariableId;

  public BindingPagerAdapter(int layoutResId, int itemVariableId, PRESENTER presenter, int presenterVariableId) {
    this.layoutResId = layoutResId;
    this.itemVariableId = itemVariableId;
    this.presenter = presenter;
    this.presenterVariableId = presenterVariableId;
  }

  @Override
  public int getCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == ((ViewDataBinding) object).getRoot();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // attachToParent is true, so the inflated page is already added to the container and
    // destroyItem has to remove it.
    final ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), layoutResId, container, true);
    binding.setVariable(itemVariableId, items != null ? items.get(position) : null);
    // A null presenter or a variable id of -1 skips the presenter binding.
    if (presenter != null && presenterVariableId != -1) {
      binding.setVariable(presenterVariableId, presenter);
    }
    return binding;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(((ViewDataBinding) object).getRoot());
  }

  @Override
  public int getItemPosition(Object object) {
    // Pages are rebuilt on every data change so they bind the current items.
    return POSITION_NONE;
  }

  public void setItems(ArrayList<T> items) {
    // Keeps the given list reference rather than a copy.
    this.items = items;
    notifyDataSetChanged();
  }

}
