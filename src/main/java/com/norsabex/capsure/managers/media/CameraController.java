/*
 * Declares the camera operations a UI drives: zoom, camera switching, flash, photo capture and
 * video recording.
 */
package com.norsabex.capsure.managers.media;

public interface CameraController {
    void setZoom(float zoom);
    boolean hasFrontCamera();
    void switchCamera();
    void toggleFlash();
    boolean isFlashOn();
    void focusAndTakePhoto();
    boolean startRecording();
    void stopRecording();
}
