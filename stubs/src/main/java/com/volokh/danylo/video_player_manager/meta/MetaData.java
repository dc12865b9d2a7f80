// Replacement for the video player manager library (not served): what a caller tells about the
// item whose video plays (the app passes none).
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
