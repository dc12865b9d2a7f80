/*
 * Shares one SingleVideoPlayerManager, created with the holder on the first getInstance call and
 * kept in a static field.
 */
package com.norsabex.capsure.managers.media;

import com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;

public class VideoPlayerHolder {

    private static VideoPlayerHolder instance;
    private VideoPlayerManager<MetaData> playerManager;

    /**
     * Creates the holder on first use; later calls return that same object.
     */
    public static VideoPlayerHolder getInstance() {
        if (instance == null) {
            instance = new VideoPlayerHolder();
        }
        return instance;
    }

    private VideoPlayerHolder() {
        // The metadata callback given to the manager ignores every update it receives.
        playerManager = new SingleVideoPlayerManager(VideoPlayerHolder::handleMetaData);
    }

    public VideoPlayerManager<MetaData> getPlayerManager() {
        return playerManager;
    }

    private static void handleMetaData(MetaData metaData) {
    }
}
