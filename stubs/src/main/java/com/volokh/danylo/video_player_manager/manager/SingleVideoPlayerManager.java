// Replacement for the video player manager library's SingleVideoPlayerManager: at most one video
// plays at a time. Starting a video stops the one playing; the player work runs in order on one
// background thread (player views create their players off the main thread), and the views
// report back on the main thread.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {

    private final ExecutorService playerThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "SingleVideoPlayerManager");
        thread.setDaemon(true);
        return thread;
    });
    private final PlayerItemChangeListener playerItemChangeListener;
    /** The view playing now. Only touched on the player thread. */
    private VideoPlayerView currentPlayer;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        this.playerItemChangeListener = playerItemChangeListener;
    }

    @Override
    public void playNewVideo(final MetaData metaData, final VideoPlayerView videoPlayerView, final String videoUrl) {
        playerThread.execute(() -> {
            stopCurrentPlayer();
            videoPlayerView.createNewPlayerInstance();
            currentPlayer = videoPlayerView;
            videoPlayerView.setDataSource(videoUrl);
            videoPlayerView.prepare();
            videoPlayerView.start();
            playerItemChangeListener.onPlayerItemChanged(metaData);
        });
    }

    @Override
    public void stopAnyPlayback() {
        playerThread.execute(this::stopCurrentPlayer);
    }

    private void stopCurrentPlayer() {
        if (currentPlayer != null) {
            currentPlayer.stop();
            currentPlayer.release();
            currentPlayer.clearPlayerInstance();
            currentPlayer = null;
        }
    }
}
