/*
 * Receives saved photos and videos, with thumbnail and duration, plus errors from the camera code.
 */
package com.norsabex.capsure.managers.media;

import java.io.File;

public interface MediaCallback {
    void onMediaSaved(final File file, MediaType type);

    void onVideoSaved(File file, MediaType type, File thumb, int duration);

    void onError(MediaError error);
}
