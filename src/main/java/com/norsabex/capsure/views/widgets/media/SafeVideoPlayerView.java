/*
 * Builds its own media player in place of the one VideoPlayerView would create, and silences
 * exceptions from its playback calls. createNewPlayerInstance reads the superclass's private
 * ready-for-playback indicator by reflection, builds a SafeMediaPlayerWrapper while holding that
 * indicator's lock, and writes the wrapper into the superclass's private mMediaPlayer field the
 * same way. The playerReady flag is set only after that. Until the flag is set, and again after
 * clearPlayerInstance, the overridden player calls return without doing anything, and getDuration
 * reports 0.
 */
package com.norsabex.capsure.views.widgets.media;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;

import com.norsabex.capsure.utils.ReflectionUtils;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.ReadyForPlaybackIndicator;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

/*
 * This class should ensure that VideoPlayer doesn't crash on stop/destroy/...
 */
public class SafeVideoPlayerView extends VideoPlayerView {

  /**
   * Set at the end of createNewPlayerInstance and cleared by clearPlayerInstance even when the
   * superclass call throws.
   */
  private boolean playerReady = false;

  public SafeVideoPlayerView(Context context) {
    super(context);
  }

  public SafeVideoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SafeVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public SafeVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void createNewPlayerInstance() {
    // Player creation must run off the main thread; calling it on the main looper throws a
    // RuntimeException.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new RuntimeException("cannot be in main thread");
    }

    // The field names given to ReflectionUtils must match the superclass's private fields exactly,
    // since they are looked up by string.
    ReadyForPlaybackIndicator indicator = (ReadyForPlaybackIndicator)ReflectionUtils
        .getFieldValue(VideoPlayerView.class, this, "mReadyForPlaybackIndicator");
    synchronized (indicator) {
      MediaPlayerWrapper mediaPlayerWrapper = new SafeMediaPlayerWrapper();

      // Clears the size and failure state left by any earlier player, so the new player starts
      // without them.
      indicator.setVideoSize(null, null);
      indicator.setFailedToPrepareUiForPlayback(false);

      // The surface texture is only attached if it already exists when the player is built.
      if (indicator.isSurfaceTextureAvailable()) {
        // set the surface
        mediaPlayerWrapper.setSurfaceTexture(getSurfaceTexture());
      }

      // set listeners
      mediaPlayerWrapper.setMainThreadMediaPlayerListener(this);
      mediaPlayerWrapper.setVideoStateListener(this);
      // Replaces the superclass's player by writing the field directly, so superclass methods from
      // here on use the SafeMediaPlayerWrapper.
      ReflectionUtils.setFieldValue(VideoPlayerView.class, this, "mMediaPlayer", mediaPlayerWrapper);
    }
    // Set outside the lock, after the wrapper is stored, so the guarded calls only pass once a
    // player is in place.
    playerReady = true;
  }

  @Override
  public void clearPlayerInstance() {
    try {
      // Any exception from clearing is dropped, and the ready flag is cleared either way.
      super.clearPlayerInstance();
    } catch (Exception ex) {
    }
    playerReady = false;
  }

  @Override
  public void reset() {
    // Same guard as the other player calls: do nothing before a player exists, and drop any
    // exception the superclass throws.
    if (!playerReady) return;
    try {
      super.reset();
    } catch (Exception ex) {
    }
  }

  @Override
  public void release() {
    if (!playerReady) return;
    try {
      super.release();
    } catch (Exception ex) {
    }
  }

  @Override
  public void prepare() {
    if (!playerReady) return;
    try {
      super.prepare();
    } catch (Exception ex) {
    }
  }

  @Override
  public void stop() {
    if (!playerReady) return;
    try {
      super.stop();
    } catch (Exception ex) {
    }
  }

  @Override
  public void start() {
    if (!playerReady) return;
    try {
      super.start();
    } catch (Exception ex) {
    }
  }

  @Override
  public void muteVideo() {
    if (!playerReady) return;
    try {
      super.muteVideo();
    } catch (Exception ex) {
    }
  }

  @Override
  public void unMuteVideo() {
    if (!playerReady) return;
    try {
      super.unMuteVideo();
    } catch (Exception ex) {
    }
  }

  @Override
  public void pause() {
    if (!playerReady) return;
    try {
      super.pause();
    } catch (Exception ex) {
    }
  }

  @Override
  public int getDuration() {
    if (!playerReady) return  0;
    // The superclass call here is not wrapped in try, so any exception it throws reaches the
    // caller.
    return super.getDuration();
  }
}
