/*
 * Ties an android.hardware.Camera's preview to this view's surface through the SurfaceHolder
 * callbacks it registers on itself. The camera field is state that setCamera can swap or null at
 * any time, so every callback checks it before touching the camera. Errors from starting or
 * stopping the preview are logged rather than rethrown, so a failing camera leaves the view empty
 * instead of throwing into the caller of the callback.
 */
package com.norsabex.capsure.views.widgets.media;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Surface that shows the camera's preview. The preview starts once the surface exists, restarts
 * when the surface changes size, and stops when the surface goes away. A null camera detaches it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";

    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Without this registration none of the three callbacks below would fire and the preview
        // would never start.
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        // Only swaps the reference: a new camera's preview starts at the next surface callback,
        // not here.
        this.camera = camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // setPreviewDisplay needs both a live surface and a camera, so a resize that arrives
        // without either is ignored.
        if (holder.getSurface() == null || camera == null) return;
        try {
            // The running preview has to stop before the camera is pointed at the resized surface
            // again.
            camera.stopPreview();
        } catch (RuntimeException e) {
            // the preview was not running
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stopPreview failed", e);
            }
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) return;
        try {
            // The display must be attached before startPreview; setPreviewDisplay throws
            // IOException when the holder's surface can't be used.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Could not start the camera preview", e);
        }
    }
}
