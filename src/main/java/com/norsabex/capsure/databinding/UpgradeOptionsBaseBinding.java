/*
 * Abstract base for the upgrade options binding. It keeps the included free-vs-premium table
 * binding and the header view as public final fields, plus a protected presenter slot. The
 * constructor registers the table as a binding contained by this one.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.presenters.UpgradeOptionsPresenter;

public abstract class UpgradeOptionsBaseBinding extends ViewDataBinding {
  public final TextBindingBase freeVsPremiumTable;

  public final View headerView;

  protected UpgradeOptionsPresenter presenter;

  protected UpgradeOptionsBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextBindingBase freeVsPremiumTable, View headerView) {
    super(bindingComponent, root, localFieldCount);
    this.freeVsPremiumTable = freeVsPremiumTable;
    setContainedBinding(this.freeVsPremiumTable);
    this.headerView = headerView;
  }

  public abstract void setPresenter(UpgradeOptionsPresenter Presenter);
}
