/*
 * Image view drawn through a matrix made of two parts: baseMatrix fits the drawable inside the
 * view, and zoomMatrix holds the user's zoom and pan on top of it. Pinch and double tap go through
 * zoomBy, and drags go through onScroll. Each change ends in applyMatrix, which combines the two
 * into drawMatrix, corrects the pan so the picture stays placed, and hands the result to the view.
 * A new drawable or a new view size rebuilds baseMatrix and so re-fits the picture.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * Photo of the media viewer that zooms: pinch or double tap to zoom in (up to MAX_SCALE), drag
 * to pan while zoomed, double tap again to fit. While zoomed the parent pager is kept from
 * taking the drag; a single tap is an ordinary click.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Upper bound for zoomMatrix's scale; the lower bound is 1, the fitted size.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix passed to setImageMatrix,
        // which is how every zoom and pan reaches the screen.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the previous callback, so successive
                // callbacks multiply; zoomBy clamps the product.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes onTouchEvent report the down as handled, so the view keeps
                // receiving the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // At scale 1 a double tap zooms to 2.5 around the tap point; any scale above 1
                // goes back to fit.
                if (getScale() > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Unzoomed drags are declined so they are left to the parent pager.
                if (getScale() <= 1f) {
                    return false;
                }
                // distanceX/Y run from the current event back to the previous one, opposite to the
                // finger, hence the negation; applyMatrix then corrects the result at the edges.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Back to the fitted, unzoomed picture.
     */
    public void resetZoom() {
        zoomMatrix.reset();
        applyMatrix();
    }

    /** The zoom over the fitted picture; 1 when not zoomed. */
    public float getScale() {
        // Only the X scale is read: zoomBy always scales X and Y by the same ratio and nothing
        // here rotates the matrix, so this one value is the whole zoom.
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix == null) {
            // Called by the superclass constructor, before this view's own fields exist.
            return;
        }
        // A new picture starts unzoomed, and then baseMatrix is re-fitted to its intrinsic size.
        zoomMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Re-fits the picture to the new view size while keeping the current zoomMatrix on top of
        // it.
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event: the gesture detector call sits left of the ||, so it
        // runs even when the scale detector already handled the event.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        ViewParent parent = getParent();
        // ACTION_UP always lifts the block, so the next gesture starts with the pager free to
        // intercept; while zoomed, every other event renews it.
        if (parent != null) {
            // The pager may swipe only when the photo is not zoomed.
            parent.requestDisallowInterceptTouchEvent(getScale() > 1f && event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        // super.onTouchEvent receives the event only when neither detector took it.
        return handled || super.onTouchEvent(event);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // At scale 3 a pinch factor of 2 targets 6, which is clamped to 4, so postScale applies
        // 4/3. At scale 1 a factor of 0.5 clamps to 1 and applies 1, leaving the zoom unchanged.
        // Scaling about the focus keeps that point of the picture in place on screen.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // Until the view has a size and the drawable a positive intrinsic size, baseMatrix stays
        // the identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF target = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly so the whole picture fits and then centres it. A 2000×1000
            // image in a 1000×1000 view is scaled by 0.5 and drawn 1000×500, with 250 px above and
            // below.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** Keeps the zoomed picture covering the view (no panning past its edges) and shows it. */
    private void applyMatrix() {
        // A zoom that has fallen to 1 or below also drops any pan, so the unzoomed picture sits
        // exactly where baseMatrix places it.
        if (getScale() <= 1f) {
            zoomMatrix.reset();
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies zoomMatrix after baseMatrix, so zoom and pan act in view pixels on
        // the fitted picture.
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float dx = edgeShift(bounds.left, bounds.right, getWidth());
            float dy = edgeShift(bounds.top, bounds.bottom, getHeight());
            // The correction is also written into zoomMatrix, so the next pan or zoom starts from
            // the corrected position.
            zoomMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float edgeShift(float start, float end, int size) {
        // A side that fits in the view is centred: start 100, end 300 and size 600 give (600 −
        // 200) / 2 − 100 = 100, moving it to 200..400. A side larger than the view is only pulled
        // back so no gap opens at an edge: start 50 gives −50, and end 550 with size 600 gives 50.
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
