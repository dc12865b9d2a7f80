// Replacement for the video player manager library's VideoPlayerView: a TextureView that shows
// the video of its player (a MediaPlayerWrapper) and passes the player's events, on the main
// thread, to the listeners added to it. The player and its readiness are kept in the fields
// mMediaPlayer and mReadyForPlaybackIndicator (SafeVideoPlayerView reaches them by these names).
package com.volokh.danylo.video_player_manager.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayerWrapper.MainThreadMediaPlayerListener, MediaPlayerWrapper.VideoStateListener {

    private final ReadyForPlaybackIndicator mReadyForPlaybackIndicator = new ReadyForPlaybackIndicator();
    private MediaPlayerWrapper mMediaPlayer;
    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners = new CopyOnWriteArrayList<>();

    public VideoPlayerView(Context context) {
        super(context);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    // region Player

    /**
     * Makes a new player for this view. Called off the main thread.
     */
    public void createNewPlayerInstance() {
        // This stub does not check which thread calls it; the library's view refuses to create a
        // player on the main thread.
        synchronized (mReadyForPlaybackIndicator) {
            MediaPlayerWrapper player = new MediaPlayerWrapper();
            mReadyForPlaybackIndicator.setVideoSize(null, null);
            mReadyForPlaybackIndicator.setFailedToPrepareUiForPlayback(false);
            if (mReadyForPlaybackIndicator.isSurfaceTextureAvailable()) {
                player.setSurfaceTexture(getSurfaceTexture());
            }
            player.setMainThreadMediaPlayerListener(this);
            player.setVideoStateListener(this);
            mMediaPlayer = player;
        }
    }

    public void clearPlayerInstance() {
        synchronized (mReadyForPlaybackIndicator) {
            if (mMediaPlayer != null) {
                mMediaPlayer.clearAll();
                mMediaPlayer = null;
            }
        }
    }

    private MediaPlayerWrapper player() {
        synchronized (mReadyForPlaybackIndicator) {
            return mMediaPlayer;
        }
    }

    public void setDataSource(String path) {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.setDataSource(path);
        }
    }

    public void prepare() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.prepare();
        }
    }

    public void start() {
        // Starts at once, even before the surface or video size is known; the library's view waits
        // until it is ready for playback.
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.pause();
        }
    }

    public void stop() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.stop();
        }
    }

    public void reset() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.reset();
        }
    }

    public void release() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.release();
        }
    }

    public void muteVideo() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.setVolume(0f, 0f);
        }
    }

    public void unMuteVideo() {
        MediaPlayerWrapper player = player();
        if (player != null) {
            player.setVolume(1f, 1f);
        }
    }

    public int getDuration() {
        MediaPlayerWrapper player = player();
        return player != null ? player.getDuration() : 0;
    }

    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        listeners.add(listener);
    }

    // endregion

    // region Player events (main thread)

    @Override
    public void onVideoSizeChangedMainThread(int width, int height) {
        mReadyForPlaybackIndicator.setVideoSize(width, height);
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners) {
            listener.onVideoSizeChangedMainThread(width, height);
        }
    }

    @Override
    public void onVideoPreparedMainThread() {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners) {
            listener.onVideoPreparedMainThread();
        }
    }

    @Override
    public void onVideoCompletionMainThread() {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners) {
            listener.onVideoCompletionMainThread();
        }
    }

    @Override
    public void onErrorMainThread(int what, int extra) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners) {
            listener.onErrorMainThread(what, extra);
        }
    }

    @Override
    public void onBufferingUpdateMainThread(int percent) {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners) {
            listener.onBufferingUpdateMainThread(percent);
        }
    }

    @Override
    public void onVideoStoppedMainThread() {
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener listener : listeners) {
            listener.onVideoStoppedMainThread();
        }
    }

    @Override
    public void onVideoPlayTimeChanged(int positionInMilliseconds) {
    }

    // endregion

    // region Surface

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (mReadyForPlaybackIndicator) {
            mReadyForPlaybackIndicator.setSurfaceTextureAvailable(true);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurfaceTexture(surfaceTexture);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        synchronized (mReadyForPlaybackIndicator) {
            mReadyForPlaybackIndicator.setSurfaceTextureAvailable(false);
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurfaceTexture(null);
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    // endregion
}
