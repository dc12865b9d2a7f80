/*
 * Wraps a data binding as a RecyclerView view holder whose item view is the binding's root, and
 * keeps the binding so adapters can set variables on it.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public class BindingViewHolder extends RecyclerView.ViewHolder {
  private ViewDataBinding binding;

  public BindingViewHolder(ViewDataBinding binding) {
    super(binding.getRoot());
    setBinding(binding);
  }

  public void setBinding(ViewDataBinding binding) {
    this.binding = binding;
  }

  public ViewDataBinding getBinding() {
    return binding;
  }
}
