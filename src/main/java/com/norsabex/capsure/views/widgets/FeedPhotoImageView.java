/*
 * An image view that turns touches into single-tap and double-tap callbacks through a
 * GestureDetector. The touch listener feeds every event to the detector, and its inner gesture
 * listener calls whichever TapListener is set. Touches are consumed only while at least one tap
 * listener is set.
 */
package com.norsabex.capsure.views.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.ObservableField;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class FeedPhotoImageView extends AppCompatImageView {

    public interface TapListener {
        void onTap();
    }

    public interface ObservableIntProvider {

        ObservableField<Integer> getMaxHeight();

    }

    private TapListener singleTapListener;
    private TapListener doubleTapListener;

    public static void bindSingleTapListener(FeedPhotoImageView view, TapListener listener) {
        view.setSingleTapListener(listener);
    }

    public static void bindDoubleTapListener(FeedPhotoImageView view, TapListener listener) {
        view.setDoubleTapListener(listener);
    }

    public FeedPhotoImageView(Context context) {
        super(context);
        initGestures();
    }

    public FeedPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public FeedPhotoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initGestures() {
        // One detector is created per view and kept alive by the touch lambda.
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new TapGestureListener());
        setOnTouchListener((v, event) -> onTouch(gestureDetector, v, event));
    }

    private boolean onTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        // Returning true for every event, including ACTION_DOWN, is what keeps the rest of the
        // gesture coming to the detector. With neither listener set, false leaves the view's
        // normal touch handling in place.
        if (singleTapListener != null || doubleTapListener != null) {
            gestureDetector.onTouchEvent(event);
            return true;
        } else {
            return false;
        }
    }

    public void setSingleTapListener(TapListener listener) {
        this.singleTapListener = listener;
    }

    public void setDoubleTapListener(TapListener listener) {
        this.doubleTapListener = listener;
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (singleTapListener != null) {
                singleTapListener.onTap();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleTapListener != null) {
                doubleTapListener.onTap();
                return true;
            } else {
                return false;
            }
        }

    }

}
