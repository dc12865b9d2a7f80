/*
 * Toggle button that drives an AudioPlaybackHelper: checking the button starts playback and
 * unchecking it stops playback. The static setters give the helper its media URI, autoplay flag
 * and companion views, which ViewFinder looks up by id with a search limit of 2. After inflation,
 * helper callbacks disable the button while audio prepares, re-enable it and start the background
 * animation when playback starts, and stop the animation and uncheck the button when playback
 * stops.
 */
package com.norsabex.capsure.views.widgets.media;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.norsabex.capsure.utils.ViewFinder;

public class AudioPlayerButton extends ToggleButton {

  public static void setMediaUri(AudioPlayerButton button, Uri mediaPath) {
    button.playbackHelper.setMediaUri(mediaPath);
  }

  public static void attachTextView(AudioPlayerButton button, int textViewId) {
    // If no view with that id is found, the helper keeps whatever text view it had before.
    TextView textView = (TextView)ViewFinder.findAncestorById(button, textViewId, 2);
    if (textView != null) {
      button.playbackHelper.setTextView(textView);
    }
  }

  public static void attachSeekBar(AudioPlayerButton button, int seekBarId) {
    SeekBar seekBar = (SeekBar)ViewFinder.findAncestorById(button, seekBarId, 2);
    if (seekBar != null) {
      button.playbackHelper.setSeekBar(seekBar);
    }
  }

  public static void attachView(AudioPlayerButton button, int viewId) {
    View view = (View)ViewFinder.findAncestorById(button, viewId, 2);
    if (view != null) {
      button.playbackHelper.setView(view);
    }
  }

  public static void setAutoPlay(AudioPlayerButton button, boolean autoPlay) {
    button.playbackHelper.setAutoPlay(autoPlay);
  }

  private AudioPlaybackHelper playbackHelper;

  public AudioPlayerButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHelper();
  }

  public AudioPlayerButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper();
  }

  public AudioPlayerButton(Context context) {
    super(context);
    initHelper();
  }

  private void initHelper() {
    // Created in every constructor so the static setters always find a helper, even before
    // inflation finishes.
    playbackHelper = new AudioPlaybackHelper(getContext());
    setOnCheckedChangeListener((compoundButton, checked) -> onCheckedChanged(compoundButton, checked));
  }

  private void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    if (checked) {
      playbackHelper.play();
    } else {
      playbackHelper.stop();
    }
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // These callbacks are only wired in onFinishInflate, so a button built in code without
    // inflation gets no preparing, started or stopped handling.
    playbackHelper.setOnPreparingListener(() -> disableButton());
    playbackHelper.setOnStartedListener(() -> enableAndAnimate());
    playbackHelper.setOnStoppedListener(() -> stopAndUncheck());
  }

  private void disableButton() {
    setEnabled(false);
  }

  private void enableAndAnimate() {
    setEnabled(true);
    startAnimation();
  }

  private void stopAndUncheck() {
    stopAnimation();
    // If the button is still checked, unchecking it fires onCheckedChanged, which calls stop on
    // the helper once more.
    setChecked(false);
  }

  private void startAnimation() {
    Drawable drawable = getBackground();
    // A stateful background exposes the drawable for its current state; unwrapping it lets both a
    // plain AnimationDrawable background and one nested in a state list be animated.
    if (drawable instanceof StateListDrawable) {
      drawable = drawable.getCurrent();
    }
    if (drawable instanceof AnimationDrawable) {
      ((AnimationDrawable)drawable).start();
    }
  }

  private void stopAnimation() {
    Drawable drawable = getBackground();
    if (drawable instanceof StateListDrawable) {
      // Same unwrapping as startAnimation, so the animation that was started is the one that gets
      // stopped.
      drawable = drawable.getCurrent();
    }
    if (drawable instanceof AnimationDrawable) {
      ((AnimationDrawable)drawable).stop();
      ((AnimationDrawable)drawable).selectDrawable(0);
    }
  }
}
