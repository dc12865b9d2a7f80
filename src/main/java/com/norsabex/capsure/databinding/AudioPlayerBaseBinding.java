/*
 * Abstract binding base for a comment row with an audio player. It holds the comment model, the
 * comments presenter and the link-click handler, which subclasses fill through the abstract
 * setters. It also keeps two view references passed in at construction: a nested audio-player
 * binding and a toggle button.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ToggleButton;

import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

public abstract class AudioPlayerBaseBinding extends ViewDataBinding {
  protected CommentViewModel model;
  protected MomentCommentsPresenter presenter;
  protected LinksTextView.LinkClickListener linkHandler;
  public final AudioPlayerBinding audioPlayerLayout;
  public final ToggleButton playToggle;

  protected AudioPlayerBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
      , AudioPlayerBinding audioPlayerLayout, ToggleButton playToggle) {
    super(bindingComponent, root, localFieldCount);
    this.audioPlayerLayout = audioPlayerLayout;
    // Marks the nested audio-player binding as contained by this one, so its rebind requests go
    // through this binding instead of running on their own.
    setContainedBinding(this.audioPlayerLayout);
    this.playToggle = playToggle;
  }
  public abstract void setPresenter(MomentCommentsPresenter presenter);
  public CommentViewModel getModel() {
    return model;
  }
  public abstract void setModel(CommentViewModel model);
  public abstract void setLinkHandler(LinksTextView.LinkClickListener linkHandler);
}
