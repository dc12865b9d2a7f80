/*
 * Places a transparent touch layer over the capture screen and turns pinch gestures into a zoom
 * level for the host MomentCaptureActivity's capture controller. Every touch goes to a
 * ScaleGestureDetector and is consumed.
 */
package com.norsabex.capsure.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsabex.capsure.activities.MomentCaptureActivity;
import com.norsabex.capsure.presenters.core.NoPresenter;

@NoPresenter
public class CameraOverlayFragment extends CapsureFragment {
  
    private ScaleGestureDetector gestureDetector;
    /**
     * Zoom ceiling above the base of 1; the output is divided by it to map the level into 0..1.
     */
    private final float maxZoom = 30;
    /**
     * Multiplies each pinch's change in scale, so small finger movements zoom faster.
     */
    private final float scaleSensitivity = 3;
    private float currentZoom = 1;

    public CameraOverlayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(container.getContext());

        gestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener(){
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: a scale factor of 1.1 becomes a change of 0.1 × 3 = 0.3, so the zoom is
                // multiplied by 1.3, going from 1 to 1.3.
                currentZoom *= 1.0f + (detector.getScaleFactor() - 1.0f) * scaleSensitivity;
                // Clamped to [1, 31] so that (zoom − 1) / 30 stays within 0..1; a zoom of 1.3
                // sends 0.01.
                currentZoom = Math.max(1, Math.min(currentZoom, maxZoom+1));

                ((MomentCaptureActivity) getActivity())
                        .getCaptureController()
                        .setZoom((currentZoom-1) / maxZoom);
                return true;
            }
        });
        view.setOnTouchListener(this::handleTouch);

        return view;
    }

    private boolean handleTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so the layer keeps receiving the rest of each
        // gesture.
        return true;
    }
}
