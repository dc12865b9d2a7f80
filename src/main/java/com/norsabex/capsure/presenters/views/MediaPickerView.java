package com.norsabex.capsure.presenters.views;

import android.net.Uri;

/**
 * Starts a capture and exposes the chosen video, photo and audio URIs.
 */
public interface MediaPickerView extends BaseView {

    void startCapture();

    Uri getVideoUri();

    Uri[] getPhotoUris();

    Uri getAudioUri();
}
