/*
 * Exposes the logo image and the results list of the search results layout, which
 * SearchResultsBinding passes in from its mapped views.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public abstract class SearchResultsBindingBase extends ViewDataBinding
{
  public final ImageView mLogoImage;
  public final RecyclerView mResultsList;

  protected SearchResultsBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView logoImage, RecyclerView resultsList)
  {
    super(bindingComponent, root, localFieldCount);
    this.mLogoImage = logoImage;
    this.mResultsList = resultsList;
  }
}
