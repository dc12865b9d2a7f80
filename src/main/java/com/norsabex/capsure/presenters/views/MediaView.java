package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.managers.media.Recorder;

import java.io.File;

/**
 * Sets up a recorder panel, shows the preview and shows captured files.
 */
public interface MediaView extends BaseView {

    void setUpRecorder(Recorder recorder, int panelWidth, int panelHeight);

    void showCameraPreview();

    void showCapturedMedia(File file, int mediaType);

    void hideCameraPreview();
}
