/*
 * Swaps between its first two children to show the play state of an AudioPlaybackHelper. The first
 * child starts playback when clicked and the second stops it. The helper's started and stopped
 * callbacks show the second or the first child. All wiring happens in onFinishInflate, so the
 * layout needs at least two children, and setMediaUri and togglePlayback must wait until inflation
 * has finished.
 */
package com.norsabex.capsure.views.widgets.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AudioPlayerLayout extends FrameLayout {

  public static void setMediaUri(AudioPlayerLayout layout, Uri mediaUri) {
    layout.playbackHelper.setMediaUri(mediaUri);
  }

  private AudioPlaybackHelper playbackHelper;
  private View primaryView;
  private View secondaryView;

  public AudioPlayerLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AudioPlayerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AudioPlayerLayout(Context context) {
    super(context);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The helper exists only from here on; setMediaUri must not be called earlier.
    playbackHelper = new AudioPlaybackHelper(getContext());
    primaryView = getChildAt(0);
    secondaryView = getChildAt(1);
    // Starting with the second child hidden makes togglePlayback treat the initial state as
    // stopped.
    secondaryView.setVisibility(INVISIBLE);
    playbackHelper.setOnStartedListener(() -> onPlaybackStarted());
    playbackHelper.setOnStoppedListener(() -> onPlaybackStopped());
    primaryView.setOnClickListener(v -> onPlayClicked(v));
    secondaryView.setOnClickListener(v -> onPauseClicked(v));
  }

  /**
   * Plays the set uri, or stops it while it plays.
   */
  public void togglePlayback() {
    // The second child's visibility is the only record of whether audio is playing.
    if (secondaryView.getVisibility() == VISIBLE) {
      onPauseClicked(secondaryView);
    } else {
      onPlayClicked(primaryView);
    }
  }

  private void onPlaybackStarted() {
    showSecondary();
  }

  private void onPlaybackStopped() {
    showPrimary();
  }

  private void onPlayClicked(View view) {
    playbackHelper.play();
  }

  private void onPauseClicked(View view) {
    playbackHelper.stop();
    // Switches back to the first child at once instead of waiting for the stopped callback.
    showPrimary();
  }

  private void showPrimary() {
    primaryView.setVisibility(VISIBLE);
    secondaryView.setVisibility(INVISIBLE);
  }

  private void showSecondary() {
    primaryView.setVisibility(INVISIBLE);
    secondaryView.setVisibility(VISIBLE);
  }

}
