/*
 * Plays one video inside a cover image, switching between the cover with its play button, a
 * progress spinner and the video view. A play tap or requestPlayback resolves the URL on the io
 * scheduler, falling back to a second URL when a Cloudinary URL cannot be reached, and hands the
 * result to the shared player manager on the main thread. Player callbacks then update the
 * prepared, paused and playbackStarted flags and the view visibilities. Tapping a running video
 * pauses it, and the play button resumes it unmuted. setVideoUrls must be called before playback
 * starts.
 */
package com.norsabex.capsure.views.widgets.media;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.capsure.capsure.R;
import com.crashlytics.android.Crashlytics;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.managers.media.VideoPlayerHolder;
import com.norsabex.capsure.services.upload.CloudinaryService;
import com.volokh.danylo.video_player_manager.ui.SimpleMainThreadMediaPlayerListener;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPlayerLayout extends FrameLayout {

  public interface OnVideoStartedListener {

    void onVideoStarted();
  }

  public static void setVideoUris(VideoPlayerLayout view, Uri videoUri, Uri fallbackUri) {
    // A null Uri is passed on as a null URL rather than the text "null".
    view.setVideoUrls(videoUri != null ? videoUri.toString() : null,
        fallbackUri != null ? fallbackUri.toString() : null);
  }

  private ImageButton playButton;
  private ProgressBar progressBar;
  private ImageView coverImage;
  private SafeVideoPlayerView videoView;
  private String videoUrl;
  private String fallbackUrl;
  /**
   * Stored by startVideoPlayback and read when the prepared callback fires, since the player is
   * created asynchronously.
   */
  private boolean muteOnPrepare;
  /**
   * True between the prepared callback and completion, stop, error or detach; decides whether the
   * play button starts or resumes.
   */
  private boolean prepared;
  /**
   * True from the start request until playback ends or fails, so requestPlayback does not start a
   * second load.
   */
  private boolean playbackStarted;
  private boolean paused;
  /**
   * Bound to the main looper, so posted work touches views on the UI thread whatever thread posts
   * it.
   */
  private Handler handler;
  private OnVideoStartedListener startedListener;

  public VideoPlayerLayout(Context context) {
    super(context);
    createHandler();
  }

  public VideoPlayerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    createHandler();
  }

  public VideoPlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    createHandler();
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // The children with ids video, bt_play, image_cover and progress must exist with these types,
    // or the casts and the calls below fail.
    videoView = (SafeVideoPlayerView)findViewById(R.id.video);
    playButton = (ImageButton)findViewById(R.id.bt_play);
    coverImage = (ImageView)findViewById(R.id.image_cover);
    progressBar = (ProgressBar)findViewById(R.id.progress);
    videoView.addMediaPlayerListener(new SimpleMainThreadMediaPlayerListener() {

      @Override
      public void onVideoPreparedMainThread() {
        Log.i(VideoPlayerLayout.class.getSimpleName(), "onVideoPreparedMainThread()");
        // Swaps the spinner for the video and enables tap-to-pause; muting is attempted only for a
        // muted request, and its failures are ignored.
        progressBar.setVisibility(GONE);
        videoView.setVisibility(VISIBLE);
        prepared = true;
        setPauseOnVideoViewClick(true);
        if (muteOnPrepare) {
          try { videoView.muteVideo(); } catch (Exception ex) {}
        }
      }

      @Override
      public void onVideoCompletionMainThread() {
        Log.i(VideoPlayerLayout.class.getSimpleName(), "onVideoCompletionMainThread()");
        // Returns to the cover and play button; unlike the stop callback, this leaves the video
        // view's visibility unchanged.
        prepared = false;
        paused = false;
        playbackStarted = false;
        playButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        setPauseOnVideoViewClick(false);
      }

      @Override
      public void onVideoStoppedMainThread() {
        Log.i(VideoPlayerLayout.class.getSimpleName(), "onVideoStoppedMainThread()");
        prepared = false;
        paused = false;
        playbackStarted = false;
        playButton.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        videoView.setVisibility(INVISIBLE);
      }

      @Override
      public void onErrorMainThread(int what, int extra) {
        Log.i(VideoPlayerLayout.class.getSimpleName(), "onErrorMainThread()");
        // The player's error codes are logged to Crashlytics before the layout falls back to the
        // cover.
        Crashlytics.logException(new Exception("VideoPlayerLayout.onErrorMainThread() " + what + " " + extra));
        resetPlayback();
      }

      @Override
      public void onBufferingUpdateMainThread(int percent) {
        super.onBufferingUpdateMainThread(percent);
        Log.i(VideoPlayerLayout.class.getSimpleName(), "onBufferingUpdateMainThread(" + percent + " %)");
      }

      @Override
      public void onVideoSizeChangedMainThread(int width, int height) {
        super.onVideoSizeChangedMainThread(width, height);
        Log.i(VideoPlayerLayout.class.getSimpleName(), "onVideoSizeChangedMainThread(" + width + ", " + height + ")");
        // Non-positive sizes are skipped, so the ratio below never divides by zero.
        if (width <= 0 || height <= 0) {
          return;
        }
        // Height over width: for a 1920x1080 video the ratio is 1080/1920 = 0.5625.
        float ratio = (float)height / (float)width;
        // Width is fitted to the cover when the cover's height wraps its content, or its drawable
        // is landscape or square, or it has no drawable and the view is at least as wide as tall.
        // For example, a 400-wide cover with ratio 0.5625 gives a 400x225 video.
        if (coverImage.getLayoutParams().height == LayoutParams.WRAP_CONTENT ||
            ((coverImage.getDrawable() != null && coverImage.getDrawable().getIntrinsicWidth() >= coverImage.getDrawable().getIntrinsicHeight()) ||
             (coverImage.getDrawable() == null && coverImage.getWidth() >= coverImage.getHeight()))) {
          videoView.getLayoutParams().width = coverImage.getWidth();
          videoView.getLayoutParams().height = (int)(coverImage.getWidth() * ratio);
        } else {
          // Otherwise the height is fitted: a 600-tall cover with a 1080x1920 video (ratio about
          // 1.778) gives a width of 600 / 1.778 = 337.
          videoView.getLayoutParams().height = coverImage.getHeight();
          videoView.getLayoutParams().width = (int)(coverImage.getHeight() / ratio);
        }
        // Caps the height at the cover's maximum height, leaving the computed width as it is.
        if (videoView.getLayoutParams().height > coverImage.getMaxHeight()) {
          videoView.getLayoutParams().height = coverImage.getMaxHeight();
        }
        videoView.requestLayout();
      }
    });
    videoView.setVisibility(INVISIBLE);
    playButton.setOnClickListener(v -> onPlayButtonClicked(v));
  }

  private void onPlayButtonClicked(View v) {
    // Starts an unmuted load when nothing is prepared, and resumes with sound when paused; a
    // prepared video that is playing ignores the tap.
    if (!prepared) {
      startVideoPlayback(false);
    } else if (paused) {
      videoView.unMuteVideo();
      videoView.start();
      playButton.setVisibility(GONE);
      paused = false;
      setPauseOnVideoViewClick(true);
    }
  }

  private void createHandler() {
    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Sets playbackStarted first so that repeated requests are ignored, and gives the video view the
   * cover's current size until the size callback reports the real one.
   */
  private void startVideoPlayback(boolean muteOnPrepare) {
    Log.i(VideoPlayerLayout.class.getSimpleName(), "startVideoPlayback()");
    playbackStarted = true;
    this.muteOnPrepare = muteOnPrepare;
    // Copies the cover's size now, before the cover is hidden below.
    videoView.getLayoutParams().height = coverImage.getHeight();
    videoView.getLayoutParams().width = coverImage.getWidth();
    Log.i(VideoPlayerLayout.class.getSimpleName(), "startVideoPlayback() - request video size: " + videoView.getLayoutParams().width + " / " + videoView.getLayoutParams().height);
    videoView.requestLayout();
    videoView.setVisibility(INVISIBLE);
    progressBar.setVisibility(VISIBLE);
    playButton.setVisibility(GONE);
    coverImage.setVisibility(GONE);
    // The started listener is told as soon as loading begins, before the URL is resolved or the
    // video is prepared.
    if (startedListener != null) {
      startedListener.onVideoStarted();
    }
    // Resolution does network checks on io and delivers to the main thread. Errors reset playback.
    createUrlObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(url -> playNewVideo(url), err -> resetPlayback());
  }

  private void playNewVideo(String url) {
    // A null URL means none was set or no reachable URL was found, so the layout resets and shows
    // a playback error toast.
    if (url == null) {
      resetPlayback();
      PopupManager.getInstance().showToastResource(R.string.message_error_video_playback);
    } else if (url.startsWith("file")) {
      Log.i(VideoPlayerLayout.class.getSimpleName(), "playNewVideo() - " + url);
      // Local files are started after a short delay
      handler.postDelayed(() -> playVideoDirect(url), 250);
    } else {
      Log.i(VideoPlayerLayout.class.getSimpleName(), "playNewVideo() - " + url);
      // Remote URLs are handed straight to the shared player manager, with no metadata as the
      // first argument.
      VideoPlayerHolder.getInstance().getPlayerManager().playNewVideo(null, videoView, url);
    }
  }

  private void playVideoDirect(String url) {
    VideoPlayerHolder.getInstance().getPlayerManager().playNewVideo(null, videoView, url);
  }

  /**
   * setOnClickListener leaves the view clickable, so clickable is cleared as well, and taps on the
   * video view are no longer consumed there.
   */
  private void setPauseOnVideoViewClick(boolean enabled) {
    if (enabled) {
      videoView.setOnClickListener(v -> onVideoClicked(v));
    } else {
      videoView.setOnClickListener(null);
      videoView.setClickable(false);
    }
  }

  private void onVideoClicked(View v) {
    // Only a prepared, running video is paused; tap-to-pause is then turned off until the play
    // button resumes it.
    if (prepared && !paused) {
      videoView.pause();
      paused = true;
      playButton.setVisibility(VISIBLE);
      setPauseOnVideoViewClick(false);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Detaching only resets the flags; it does not stop or release the player.
    if (playbackStarted) {
      prepared = false;
      paused = false;
      playbackStarted = false;
    }
  }

  public void setVideoUrls(String videoUrl, String fallbackUrl) {
    this.videoUrl = videoUrl;
    this.fallbackUrl = fallbackUrl;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setOnVideoStartedListener(OnVideoStartedListener listener) {
    this.startedListener = listener;
  }

  public void requestPlayback(boolean muteOnPrepare) {
    // While a start is in progress or playing, repeated requests are dropped rather than
    // restarting the video.
    if (!playbackStarted) {
      startVideoPlayback(muteOnPrepare);
    }
  }

  private void resetPlayback() {
    prepared = false;
    paused = false;
    playbackStarted = false;
    // Views are updated directly on the main thread and otherwise posted to the main-looper
    // handler.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      playButton.setVisibility(VISIBLE);
      coverImage.setVisibility(VISIBLE);
      videoView.setVisibility(INVISIBLE);
      progressBar.setVisibility(GONE);
    } else {
      handler.post(() -> showPlaceholder());
    }
  }

  private void showPlaceholder() {
    playButton.setVisibility(VISIBLE);
    coverImage.setVisibility(VISIBLE);
    videoView.setVisibility(INVISIBLE);
    progressBar.setVisibility(GONE);
  }

  private Observable<String> createUrlObservable() {
    return Observable.create(s -> resolveVideoUrl(s));
  }

  /**
   * Runs on the io scheduler. Only Cloudinary URLs are checked: if the main URL cannot be reached,
   * the fallback is tried once and then cleared. A reachable fallback becomes the URL, and an
   * unreachable one leaves null, which playNewVideo reports as an error. A URL that is not from
   * Cloudinary is emitted without any check.
   */
  private void resolveVideoUrl(Subscriber s) {
    CloudinaryService cloudinary = DataManager.getInstance().getService().getMediaUploader();
    if (cloudinary.isCloudinaryUrl(videoUrl) && !cloudinary.isUrlReachable(videoUrl)) {
      videoUrl = fallbackUrl;
      fallbackUrl = null;
      if (videoUrl != null && !cloudinary.isUrlReachable(videoUrl)) {
        videoUrl = null;
      }
    }
    s.onNext(videoUrl);
    s.onCompleted();
  }

  private static void ignoreError(Throwable error) {
    // Ignored
  }
}
