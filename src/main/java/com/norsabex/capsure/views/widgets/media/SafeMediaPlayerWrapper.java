/*
 * Every forwarded player call is guarded by one released flag and runs under the same instance
 * lock. Because of that lock, a call already running on another thread finishes before release can
 * flip the flag, and release itself runs through to super at most once.
 */
package com.norsabex.capsure.views.widgets.media;

import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;

/**
 * The player SafeVideoPlayerView installs: once released, further calls (a late stop, reset or
 * volume change from a view being torn down) do nothing instead of failing on a dead player.
 */
public class SafeMediaPlayerWrapper extends MediaPlayerWrapper {

    /**
     * Only release sets this, and nothing clears it, so a released wrapper can't be reused.
     */
    private boolean released;

    @Override
    public synchronized void setDataSource(String path) {
        if (!released) {
            super.setDataSource(path);
        }
    }

    @Override
    public synchronized void prepare() {
        if (!released) {
            super.prepare();
        }
    }

    @Override
    public synchronized void start() {
        if (!released) {
            super.start();
        }
    }

    @Override
    public synchronized void pause() {
        if (!released) {
            super.pause();
        }
    }

    @Override
    public synchronized void stop() {
        if (!released) {
            super.stop();
        }
    }

    @Override
    public synchronized void reset() {
        if (!released) {
            super.reset();
        }
    }

    @Override
    public synchronized void release() {
        if (!released) {
            // The flag is set before super.release, so a second release returns early even if the
            // first one threw.
            released = true;
            super.release();
        }
    }

    @Override
    public synchronized void setVolume(float leftVolume, float rightVolume) {
        if (!released) {
            super.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public synchronized int getDuration() {
        // After release this reports 0 instead of asking the freed player for a duration.
        return released ? 0 : super.getDuration();
    }
}
