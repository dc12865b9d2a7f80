// Replacement for the video player manager library's ReadyForPlaybackIndicator: whether a player
// view has its surface and its video's size, i.e. can show the video.
package com.volokh.danylo.video_player_manager.ui;

public class ReadyForPlaybackIndicator {

    private Integer videoWidth;
    private Integer videoHeight;
    private boolean surfaceTextureAvailable;
    private boolean failedToPrepareUiForPlayback;

    /**
     * The size is only stored: unlike the library's class, nothing here reports the size or the
     * failure flag.
     */
    public void setVideoSize(Integer videoWidth, Integer videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSurfaceTextureAvailable(boolean available) {
        surfaceTextureAvailable = available;
    }

    public boolean isSurfaceTextureAvailable() {
        return surfaceTextureAvailable;
    }

    public void setFailedToPrepareUiForPlayback(boolean failed) {
        failedToPrepareUiForPlayback = failed;
    }
}
