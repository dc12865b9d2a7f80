/*
 * Declares the moment layout's contract: the included audio player binding as a public field, plus
 * three bindable values, a click listener, a MomentViewModel and a link callback, each with an
 * abstract setter. The constructor registers the include as a contained binding, which makes this
 * binding its container.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class MomentBinding extends ViewDataBinding {
  public final AudioPlayerBinding audioPlayerInclude;
  // bindable
  protected View.OnClickListener clickListener;
  protected MomentViewModel viewModel;
  protected LinksTextView.LinkClickListener linksCallback;
  protected MomentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    , AudioPlayerBinding audioPlayerInclude
    ) {
      super(bindingComponent, root, localFieldCount);
    this.audioPlayerInclude = audioPlayerInclude;
    setContainedBinding(this.audioPlayerInclude);
  }
  public abstract void setClickListener(android.view.View.OnClickListener clickListener);
  public abstract void setViewModel(MomentViewModel viewModel);
  public abstract void setLinksCallback(com.norsabex.capsure.views.widgets.links.LinksTextView.LinkClickListener linksCallback);

}
