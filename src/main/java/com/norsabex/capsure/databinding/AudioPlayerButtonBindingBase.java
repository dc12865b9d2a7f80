/*
 * Abstract binding for an audio player layout. It keeps final references to a play button, its
 * linear container, a seek bar, a duration label and a progress bar, all passed in by a concrete
 * subclass once the layout's views are mapped. It also has a protected MediaViewModel slot that
 * subclasses fill through setModel.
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

public abstract class AudioPlayerButtonBindingBase extends ViewDataBinding {
    // views
    public final AudioPlayerButton playButton;
    public final AudioPlayerButtonLinearContainer playerContainer;
    public final SeekBar seekBar;
    public final TextView durationText;
    public final ProgressBar progressBar;
    // variables
    protected MediaViewModel model;

    protected AudioPlayerButtonBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AudioPlayerButton playButton
        , AudioPlayerButtonLinearContainer playerContainer
        , SeekBar seekBar
        , TextView durationText
        , ProgressBar progressBar
        ) {
        // localFieldCount goes straight to ViewDataBinding, which sizes its table of
        // observable-field listeners from it.
        super(bindingComponent, root, localFieldCount);
        this.playButton = playButton;
        this.playerContainer = playerContainer;
        this.seekBar = seekBar;
        this.durationText = durationText;
        this.progressBar = progressBar;
    }
    public abstract void setModel(MediaViewModel model);

}
