/*
 * Hosts the live camera preview for capture. On resume, if media-capture permissions are granted,
 * it takes the camera from the injected CameraManager and shows it in a CameraPreview inside the
 * binding's frame; on pause it releases the recorder and the camera. setCameraManager must be
 * called before the fragment pauses or resumes, because startCamera and stopCamera use the manager
 * without a null check. A shutter flash is drawn as a black view tagged "shutter" over the frame
 * and removed when its animation ends or when the camera starts.
 */
package com.norsabex.capsure.fragments;

import android.databinding.DataBindingUtil;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.FrameBinding;
import com.norsabex.capsure.managers.media.CameraManager;
import com.norsabex.capsure.presenters.core.NoPresenter;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.widgets.media.CameraPreview;

@NoPresenter
public class CameraFragment extends CapsureFragment      {

    private FrameBinding binding;
    private CameraPreview preview;
    private CameraManager cameraManager;
    /**
     * Decides whether startPreview is called on a reused preview; reset to false in onDestroy.
     */
    private boolean previewRunning;

    public CameraFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera, container, false);

        return binding.getRoot();
    }

    public void setCameraManager(CameraManager cameraManager){
        this.cameraManager = cameraManager;
    }

    @Override
    public void onPause() {
        super.onPause();

        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without permission the camera is not opened, though onPause still calls stopCamera.
        if (hasPermissions(PermissionsSet.MEDIA_CAPTURE)) {
            startCamera();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        cameraManager = null;
        preview = null;
        binding = null;
        previewRunning = false;
    }

    /**
     * A full stop then start, so the preview is reattached to whatever camera the manager now
     * returns.
     */
    public void restartCamera(){
        stopCamera();
        startCamera();
    }

    private void startCamera(){
        Camera camera = cameraManager.getCamera();
        // A null camera from the manager leaves the frame as it is.
        if(camera != null){
            // Removing a leftover shutter view first keeps the child-count test below from
            // treating it as an existing preview.
            hideShutterView();

            // On the first start the frame is empty, so a preview is created and given to the
            // manager as its surface; later starts reuse that preview with the new camera.
            if(binding.frame.getChildCount() == 0){
                preview = new CameraPreview(getContext(), camera);
                binding.frame.addView(preview);
                cameraManager.setSurfaceView(preview);
            }else{
                preview.setCamera(camera);
                if(!previewRunning){
                    camera.startPreview();
                }
            }

            // Orientation is refreshed and its listener turned on at every start, matching
            // disableOrientationListener in stopCamera.
            cameraManager.updateDisplayOrientation();
            cameraManager.enableOrientationListener();
        }
    }

    private void stopCamera(){
        if(preview != null){
            // The preview is detached from the camera before the manager releases it.
            preview.setCamera(null);
        }

        cameraManager.releaseRecorder();
        cameraManager.releaseCamera();
        cameraManager.disableOrientationListener();
    }

    public void showShutterEffect() {
        View shutterView = new View(getContext());
        shutterView.setBackgroundColor(0xFF000000);
        shutterView.setTag("shutter");
        // MATCH_PARENT on both axes makes the black view cover the whole preview.
        binding.frame.addView(shutterView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Animation animation = AnimationUtils.loadAnimation(getContext(),
                R.anim.animation_shutter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view when the animation ends keeps the flash from staying on
                // screen.
                hideShutterView();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        shutterView.startAnimation(animation);
    }

    private void hideShutterView() {
        // Also called from animation callbacks, which may arrive after onDestroy has cleared
        // binding.
        if (binding != null) {
            View shutterView = binding.frame.findViewWithTag("shutter");
            if (shutterView != null) {
                binding.frame.removeView(shutterView);
            }
        }
    }
}
