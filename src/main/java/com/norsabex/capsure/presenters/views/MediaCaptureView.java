package com.norsabex.capsure.presenters.views;

/**
 * Media view that starts, stops or cancels a capture.
 */
public interface MediaCaptureView extends MediaView {

    void startCapture();

    void stopCapture();

    void cancelCapture();
}
