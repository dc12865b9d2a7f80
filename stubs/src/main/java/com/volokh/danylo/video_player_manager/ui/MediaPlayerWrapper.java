// Replacement for the video player manager library's MediaPlayerWrapper: an android MediaPlayer
// whose events reach a listener on the main thread. A failed step is reported as an error and the
// steps after it are skipped.
package com.volokh.danylo.video_player_manager.ui;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * Wraps one MediaPlayer whose steps run under the wrapper's lock; a step that throws, or the
 * player's own error callback, sets a failed flag that makes setDataSource, prepare, start, pause
 * and setVolume do nothing and getDuration give 0 until reset clears it. Each event is posted to
 * the main thread and read the listener only when it runs there, so after clearAll even events
 * already posted reach no one.
 */
public class MediaPlayerWrapper {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();
    }

    /**
     * Told of the play position; this replacement does not report it.
     */
    public interface VideoStateListener {
        void onVideoPlayTimeChanged(int positionInMilliseconds);
    }

    private static final String TAG = "MediaPlayerWrapper";

    private final MediaPlayer mediaPlayer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MainThreadMediaPlayerListener listener;
    private volatile VideoStateListener videoStateListener;
    private Surface surface;
    private boolean failed;
    private boolean started;

    public MediaPlayerWrapper() {
        this(new MediaPlayer());
    }

    protected MediaPlayerWrapper(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> postSizeChanged(width, height));
        mediaPlayer.setOnCompletionListener(mp -> post(l -> l.onVideoCompletionMainThread()));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> post(l -> l.onBufferingUpdateMainThread(percent)));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            failed = true;
            post(l -> l.onErrorMainThread(what, extra));
            return true;
        });
    }

    public void setMainThreadMediaPlayerListener(MainThreadMediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.videoStateListener = listener;
    }

    public synchronized void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (surface != null) {
            surface.release();
        }
        surface = surfaceTexture != null ? new Surface(surfaceTexture) : null;
        mediaPlayer.setSurface(surface);
    }

    public synchronized void setDataSource(String path) {
        if (failed) {
            return;
        }
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            fail("setDataSource " + path, e);
        }
    }

    public synchronized void prepare() {
        if (failed) {
            return;
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            fail("prepare", e);
            return;
        }
        postSizeChanged(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        post(l -> l.onVideoPreparedMainThread());
    }

    public synchronized void start() {
        if (failed) {
            return;
        }
        try {
            mediaPlayer.start();
            started = true;
        } catch (RuntimeException e) {
            fail("start", e);
        }
    }

    public synchronized void pause() {
        if (failed || !started) {
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (RuntimeException e) {
            fail("pause", e);
        }
    }

    /**
     * The listener hears of the stop even when the player never got going.
     */
    public synchronized void stop() {
        try {
            if (started && !failed) {
                mediaPlayer.stop();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "stop", e);
        }
        started = false;
        post(l -> l.onVideoStoppedMainThread());
    }

    public synchronized void reset() {
        mediaPlayer.reset();
        failed = false;
        started = false;
    }

    public synchronized void release() {
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        started = false;
    }

    public synchronized void setVolume(float leftVolume, float rightVolume) {
        if (failed) {
            return;
        }
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public synchronized int getDuration() {
        if (failed) {
            return 0;
        }
        try {
            return mediaPlayer.getDuration();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Drops the listeners, so nothing more is reported.
     */
    public void clearAll() {
        listener = null;
        videoStateListener = null;
    }

    private void fail(String step, Exception e) {
        Log.w(TAG, step + " failed", e);
        failed = true;
        post(l -> l.onErrorMainThread(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
    }

    private void postSizeChanged(int width, int height) {
        post(l -> l.onVideoSizeChangedMainThread(width, height));
    }

    private interface Event {
        void deliver(MainThreadMediaPlayerListener listener);
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            MainThreadMediaPlayerListener target = listener;
            if (target != null) {
                event.deliver(target);
            }
        });
    }
}
