/*
 * Minimal abstract binding base with no view fields or variables; subclasses such as
 * InviteMembersBinding pass their observer count straight through to ViewDataBinding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class SimpleBaseBinding extends ViewDataBinding {

  protected SimpleBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
      ) {
    super(bindingComponent, root, localFieldCount);
  }
}
