package com.norsabex.capsure.managers.media;

import android.net.Uri;

/**
 * Driven by AudioRecordingController, which may call stop() twice for one recording, so
 * implementations must allow that.
 */
public interface Recorder {

    /**
     * Starts the audio recording with duration limit.
     * @return Whether recording started successfully.
     */
    boolean start();

    /**
     * Stops audio recording.
     */
    void stop();

    /**
     * Gets a URI from the media recorder.
     *
     * @return A URI from the media recorder.
     */
    Uri getUri();

    /**
     * Discard any unfinished recording.
     *
     * @return True if media was discarded successfully.
     */
    boolean discard();
}
