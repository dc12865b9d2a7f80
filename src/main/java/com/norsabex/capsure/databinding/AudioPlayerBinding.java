/*
 * Holds the five views of an audio player layout as final public fields: a play button, its linear
 * container, a seek bar, a duration text and a progress bar. The media view model is the one
 * bindable value, and subclasses supply setAudioPlayer and do the actual binding.
 */
package com.norsabex.capsure.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsabex.capsure.views.widgets.media.AudioPlayerButton;
import com.norsabex.capsure.views.widgets.media.AudioPlayerButtonLinearContainer;
import com.norsabex.capsure.views.widgets.media.MediaViewModel;

public abstract class AudioPlayerBinding extends ViewDataBinding {
  public final AudioPlayerButton playButton;
  public final AudioPlayerButtonLinearContainer container;
  public final SeekBar seekBar;
  public final TextView durationText;
  public final ProgressBar progressBar;
  // bindable
  protected MediaViewModel audioPlayer;
  /**
   * localFieldCount tells the base class how many observable slots the subclass will register.
   */
  protected AudioPlayerBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    , AudioPlayerButton playButton
    , AudioPlayerButtonLinearContainer container
    , SeekBar seekBar
    , TextView durationText
    , ProgressBar progressBar
    ) {
      super(bindingComponent, root, localFieldCount);
    this.playButton = playButton;
    this.container = container;
    this.seekBar = seekBar;
    this.durationText = durationText;
    this.progressBar = progressBar;
  }
  public abstract void setAudioPlayer(MediaViewModel audioPlayer);

}
