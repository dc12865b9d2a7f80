/*
 * Drives the legacy android.hardware.Camera. It opens the selected camera with tuned parameters
 * and keeps preview and JPEG rotation in step with display and device orientation. It also handles
 * switching, flash, zoom, photo capture and MediaRecorder video. Photo bytes are written, and
 * finished videos reduced to a thumbnail and duration, on an Rx computation thread; results and
 * errors go to the MediaCallback. The camera, cameraId and deviceOrientation fields are shared by
 * the capture paths and the orientation listener. setSurfaceView must be given a CameraPreview
 * before switchCamera or startRecording, which use it unchecked.
 */
package com.norsabex.capsure.managers.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceView;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.MediaUtils;
import com.norsabex.capsure.views.widgets.media.CameraPreview;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraManager implements CameraController {

    private Activity activity;

    private Camera camera;
    private SurfaceView surfaceView;

    /**
     * Passed to Camera.open as the camera index and compared with the CAMERA_FACING constants;
     * switchCamera flips it between CAMERA_FACING_BACK and CAMERA_FACING_FRONT.
     */
    private int cameraId;
    /**
     * Wanted flash mode: openCamera reapplies it to each newly opened camera so a switch keeps the
     * setting, and isFlashOn reads this field rather than the camera.
     */
    private String flashMode;
    /**
     * Rotation from updateDisplayOrientation before front-camera mirror compensation;
     * prepareRecorder feeds it into the video orientation hint.
     */
    private int displayRotation;

    private MediaRecorder mediaRecorder;
    /**
     * Stays true from a successful startRecording until the video result is dispatched or
     * processing fails, so no new recording starts while the last file is processed.
     */
    private boolean recording;
    private File outputFile;
    /**
     * Device rotation snapped to a multiple of 90, from 0 to 360, by the orientation listener; 0
     * until the first change.
     */
    private int deviceOrientation;

    private MediaCallback listener;
    private Camera.ShutterCallback shutterCallback;
    private final OrientationListener orientationListener;

    public CameraManager(Activity activity) {
        this.activity = activity;
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
        cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

        // Runs before any listener can be set, so a failure here only leaves camera null.
        getCamera();

        orientationListener = new OrientationListener(this.activity);
    }

    /**
     * Opens the camera for the current cameraId on first need and reports a hardware error to the
     * listener when opening fails.
     */
    public Camera getCamera() {
        if (camera == null) {
            camera = openCamera(cameraId);
            if (camera == null && listener != null) {
                listener.onError(new MediaError(MediaError.Type.HARDWARE_ERROR, null));
            }
        }
        return camera;
    }

    public void updateDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result;

        // Example: a front camera with sensor orientation 270 at ROTATION_0 gives displayRotation
        // 270 and a preview rotation of (360 - 270) % 360 = 90. A back camera with orientation 90
        // at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayRotation = result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
            displayRotation = result;
        }

        // Needs an open camera; camera is not checked for null here.
        camera.setDisplayOrientation(result);
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public boolean hasFrontCamera() {
        return findFrontCameraId() != -1;
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when the device has none.
     */
    public int findFrontCameraId() {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        Camera.CameraInfo info = new Camera.CameraInfo();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }

        return cameraId;
    }

    @Override
    public void switchCamera() {
        // The old camera is detached and released before the other one is opened; without a front
        // camera nothing changes.
        if (camera != null && hasFrontCamera()) {
            stopPreviewAndDetach();
            releaseCamera();

            if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            camera = openCamera(cameraId);
            if (camera == null) {
                if (listener != null) {
                    listener.onError(new MediaError(MediaError.Type.HARDWARE_ERROR, null));
                }
                return;
            }

            ((CameraPreview) this.surfaceView).setCamera(camera);
            // If the preview surface cannot be attached, the new camera is detached and released,
            // leaving camera null with cameraId already flipped.
            try {
                camera.setPreviewDisplay(this.surfaceView.getHolder());
            } catch (IOException e) {
                e.printStackTrace();
                stopPreviewAndDetach();

                releaseCamera();
                return;
            }

            // Recomputed because the new camera's facing and sensor orientation differ from the
            // old one's.
            updateDisplayOrientation();
            camera.startPreview();
        }
    }

    @Override
    public void toggleFlash() {

        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            String currentFlashMode = parameters.getFlashMode();

            // A null mode means the camera reports no flash support, so the parameters are left
            // alone.
            if (currentFlashMode == null) {
                return;
            }

            if (currentFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            } else {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }

            camera.setParameters(parameters);
            // Caches the mode as read back from the parameters after they are applied.
            flashMode = parameters.getFlashMode();
        }
    }

    @Override
    public boolean isFlashOn() {
        return this.flashMode.equals(Camera.Parameters.FLASH_MODE_ON);
    }

    @Override
    public void setZoom(float value) {
        if (camera != null) {
            Camera.Parameters cameraParameters = camera.getParameters();
            if (cameraParameters.isZoomSupported()) {
                int maxZoom = cameraParameters.getMaxZoom();
                if (cameraParameters.isSmoothZoomSupported()) {
                    // value is a fraction of the maximum zoom, truncated to an int: 0.5 with
                    // maxZoom 30 gives zoom step 15.
                    camera.startSmoothZoom(((int) (value * maxZoom)));
                } else {
                    cameraParameters.setZoom(((int) (value * maxZoom)));
                    camera.setParameters(cameraParameters);
                }

            }
        }
    }

    @Override
    public void focusAndTakePhoto() {
        if (camera != null) {
            try {
                Camera.Parameters cameraParameters = camera.getParameters();
                // Autofocus runs first only in FOCUS_MODE_AUTO; with continuous focus, which
                // openCamera prefers, the picture is taken at once. RuntimeExceptions from the
                // camera are printed and swallowed.
                if (cameraParameters.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    camera.cancelAutoFocus();
                    camera.autoFocus(this::onAutoFocus);
                } else {
                    capturePicture();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void onAutoFocus(boolean success, Camera camera) {
        // A picture is taken only when focusing succeeded; a failed focus takes no picture and
        // reports nothing.
        if (success) {
            capturePicture();
            this.camera.cancelAutoFocus();
        }
    }

    private void capturePicture() throws RuntimeException {
        camera.takePicture(shutterCallback, null, this::onPictureTaken);
    }

    // picture taken callback
    private void onPictureTaken(final byte[] data, Camera camera) {

        File file = createMediaFile(MediaType.PHOTO);
        if (file == null) {
            if (listener != null) {
                listener.onError(new MediaError(MediaError.Type.FILE_ERROR, null));
            }
            // Taking a picture stops the preview, so it is restarted when no file could be
            // created.
            this.camera.startPreview();
            return;
        }

        // The bytes are written on the computation scheduler; the saved and error callbacks run on
        // the main thread.
        Observable.create((Observable.OnSubscribe<File>) subscriber -> saveImage(data, file, subscriber))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::notifyPhotoSaved,
                        this::onPhotoSaveError
                );

    }

    private static void saveImage(byte[] data, File dest, Subscriber subscriber) {
        try {
            FileUtils.writeBytes(data, dest);
            subscriber.onNext(dest);
            subscriber.onCompleted();
        } catch (IOException e) {
            subscriber.onError(e);
        }

    }

    private void notifyPhotoSaved(File file) {
        if (this.listener != null) {
            // Photos are reported through onVideoSaved with type PHOTO, no thumbnail and zero
            // duration.
            this.listener.onVideoSaved(file, MediaType.PHOTO, null, 0);
        }
    }

    private void onPhotoSaveError(Throwable error) {

        if (listener != null) {
            listener.onError(new MediaError(MediaError.Type.FILE_ERROR, error));
        }

        camera.startPreview();
    }

    @Override
    public boolean startRecording() {

        // Refuses while no camera is open or while a previous recording is still running or being
        // processed.
        if (camera == null || isRecording()) {
            return false;
        }

        if (!prepareRecorder()) {
            return false;
        }

        mediaRecorder.start();
        recording = true;
        return true;
    }

    @Override
    public void stopRecording() {
        if (mediaRecorder != null && recording) {

            // If stop or the start of processing throws, the output file is dropped and no saved
            // callback follows; the recorder is released in both cases.
            try {
                mediaRecorder.stop();
                processVideoResult();
            } catch (Exception e) {
                e.printStackTrace();
                outputFile = null;
                recording = false;
            }

            releaseRecorder();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void setListener(MediaCallback listener) {
        this.listener = listener;
    }

    public void setShutterCallback(Camera.ShutterCallback callback) {
        shutterCallback = callback;
    }

    private boolean prepareRecorder() {
        mediaRecorder = new MediaRecorder();

        // The camera must be unlocked before MediaRecorder can take it; releaseRecorder locks it
        // again.
        camera.unlock();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setOrientationHint(computeRotation(displayRotation, deviceOrientation));

        try {
            // Sources are set before setProfile, and the bitrate after it, so 2,000,000 bits per
            // second replaces the 720p profile's value.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P));
            mediaRecorder.setVideoEncodingBitRate(2000000);

            outputFile = createMediaFile(MediaType.VIDEO);
            if (outputFile == null) {
                if (listener != null) {
                    listener.onError(new MediaError(MediaError.Type.FILE_ERROR, null));
                }
                return false;
            }
            mediaRecorder.setOutputFile(outputFile.toString());
            // Uses surfaceView without a null check, so setSurfaceView must already have been
            // called.
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            Log.d("CameraManager", "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            // Any failure releases the recorder, which relocks the camera, and reports
            // UNKNOWN_ERROR.
            releaseRecorder();
            if (listener != null) {
                listener.onError(new MediaError(MediaError.Type.UNKNOWN_ERROR, e));
            }
            return false;
        }
    }

    public void processVideoResult() {
        // Thumbnail and duration are extracted on the computation scheduler and combined by zip;
        // notifyVideoSaved then moves the listener call to the main thread. With no observeOn,
        // onVideoProcessError runs on the background thread that emitted the error.
        Observable.zip(
                Observable.create((Observable.OnSubscribe<File>) this::extractThumbnail),
                Observable.create((Observable.OnSubscribe<Integer>) this::extractDuration),
                this::notifyVideoSaved
        ).subscribeOn(Schedulers.computation())
                .subscribe(
                        CameraManager::consumeValue,
                        this::onVideoProcessError
                );
    }

    private void extractThumbnail(Subscriber subscriber) {
        try {
            final MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            // Reads outputFile, so it must still point at the video that just finished.
            mediaMetadataRetriever.setDataSource(outputFile.getAbsolutePath());

            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();

            try {
                File thumb = createThumbnailFile();
                // The extracted frame is stored as a JPEG at quality 40 in the external camera
                // folder.
                if (FileUtils.saveBitmap(bitmap, thumb, Bitmap.CompressFormat.JPEG, 40)) {
                    subscriber.onNext(thumb);
                } else {
                    subscriber.onError(new UnknownError("storage not available or file write failed"));
                }
            } finally {
                mediaMetadataRetriever.release();
                subscriber.onCompleted();
            }
        } catch (Throwable throwable) {
            // Checked exceptions leave the lambda unchecked through sneakyThrow, so Rx can route
            // them to onVideoProcessError.
            throw sneakyThrow(throwable);
        }
    }

    private void extractDuration(Subscriber subscriber) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(activity, Uri.fromFile(outputFile));
        String timeString = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Milliseconds to rounded seconds: 12600 ms gives Math.round(12.6f) = 13.
        subscriber.onNext(Math.round(Long.parseLong(timeString) / 1000f));
        subscriber.onCompleted();
    }

    /**
     * Runs as the zip combiner; it only schedules the listener call on the main thread, and the
     * null it returns is dropped by consumeValue.
     */
    private Object notifyVideoSaved(File thumbnail, Integer duration) {
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> dispatchVideoSaved(thumbnail, duration, subscriber))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe();

        return null;
    }

    private void dispatchVideoSaved(File thumbnail, Integer duration, Subscriber subscriber) {
        if (listener != null) {
            listener.onVideoSaved(outputFile, MediaType.VIDEO, thumbnail, duration);
        }
        // Cleared only after the listener has been told, which keeps startRecording blocked while
        // the video is processed.
        recording = false;
    }

    private void onVideoProcessError(Throwable throwable) {
        throwable.printStackTrace();
        recording = false;

        if (listener != null) {
            listener.onError(new MediaError(MediaError.Type.FILE_ERROR, throwable));
        }
    }

    private static void consumeValue(Object value) {

    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            // Relocking hands the camera back to this process after MediaRecorder held it.
            camera.lock();
        }
    }

    // stopping the preview and detaching the camera from the preview view
    private void stopPreviewAndDetach() {
        camera.stopPreview();
        ((CameraPreview) surfaceView).setCamera(null); //notify surface view that camera was detached
    }

    // releasing camera
    public void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }

        // The orientation listener is disabled as well, and nothing here turns it back on when the
        // camera is reopened.
        orientationListener.disable();
    }

    // creating file for thumbnail
    private File createThumbnailFile() {
        String name = "thumb_" + System.currentTimeMillis() + ".jpg";
        return FileUtils.getExternalFile(activity, "camera", name);
    }

    // creating files for photos and video
    private File createMediaFile(MediaType type) {
        return MediaUtils.createMediaFile(type, activity.getString(R.string.app_name));
    }

    // opening the camera
    private Camera openCamera(int camId) {
        Camera cameraInstance = null;

        // Returns null when the device has no camera feature or when Camera.open throws; callers
        // turn null into a hardware error.
        if (!hasCameraFeature()) {
            return null;
        }

        try {
            cameraInstance = Camera.open(camId);
        } catch (Exception e) {
            // camera unavailable; null is returned
        }

        if (cameraInstance != null) {

            Camera.Parameters params = cameraInstance.getParameters();

            List<String> flashModes = params.getSupportedFlashModes();
            // The cached flash mode is reapplied only when the new camera lists it as supported.
            if (flashModes != null && flashModes.contains(this.flashMode)) {
                params.setFlashMode(this.flashMode);
            }

            params.setJpegQuality(40);

            List<String> FocusModes = params.getSupportedFocusModes();
            // Continuous-picture focus is preferred over auto; focusAndTakePhoto autofocuses only
            // when auto was chosen.
            if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            List<Camera.Size> sizes = params.getSupportedPictureSizes();
            Camera.Size bestSize = chooseBestPictureSize(sizes);

            params.setPictureSize(bestSize.width, bestSize.height);

            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(camId, camInfo);

            // JPEG rotation uses the device orientation known when the camera opens; the
            // orientation listener updates it later.
            params.setRotation(computeRotation(camInfo.orientation, deviceOrientation));

            cameraInstance.setParameters(params);
            cameraInstance.enableShutterSound(true);
        }
        return cameraInstance;
    }

    private Camera.Size chooseBestPictureSize(List<Camera.Size> sizes) {
        ArrayList<Camera.Size> sizeList = new ArrayList<>(sizes);

        // Sorted by ascending area, so the loop ends on the largest size within the cap; if every
        // size exceeds it, the smallest is used. Example: 640x480, 2592x1944 and 4000x3000 give
        // 2592x1944.
        Collections.sort(sizeList, (lhs, rhs) -> compareSizeArea(lhs, rhs));

        Camera.Size resultSize = null;

        for (Camera.Size size : sizeList) {
            if (size.width * size.height <= 5038848) {  // 5MP = 2592x1944
                resultSize = size;
            }
        }

        if (resultSize != null) {
            return resultSize;
        }
        return sizeList.get(0);
    }

    private static int compareSizeArea(Camera.Size lhs, Camera.Size rhs) {
        return ((Integer) (lhs.width * lhs.height)).compareTo(rhs.width * rhs.height);
    }

    private boolean hasCameraFeature() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void enableOrientationListener() {
        this.orientationListener.enable();
    }

    public void disableOrientationListener() {
        this.orientationListener.disable();
    }

    /**
     * info is a sensor orientation. The facing comes from the cameraId field, not from the camera
     * passed to openCamera. Back: 90 + 90 gives 180. Front reverses the direction: (270 - 90 +
     * 360) % 360 = 180.
     */
    private int computeRotation(int info, int deviceOr) {
        int result;
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info - deviceOr + 360) % 360;  // reverse the rotation for the front camera
        } else {
            result = (info + deviceOr) % 360;
        }
        return result;
    }

    private class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Updates are ignored while no camera is open or when the orientation is
            // ORIENTATION_UNKNOWN, as when the device lies flat.
            if (camera == null || orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            int diff = 90;
            // Rounds to the nearest multiple of 90 with integer division: 50 gives (50 + 45) / 90
            // * 90 = 90, and 350 gives 360, which the modulo in computeRotation treats like 0.
            int rotation = (orientation + diff / 2) / diff * diff;

            // Camera parameters are rewritten only when the snapped rotation changes.
            if (rotation != deviceOrientation) {
                deviceOrientation = rotation;

                Camera.CameraInfo camInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, camInfo);

                Camera.Parameters params = camera.getParameters();
                params.setRotation(computeRotation(camInfo.orientation, rotation));
                camera.setParameters(params);
            }
        }

    }
}
