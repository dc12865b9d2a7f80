/*
 * Draws progress as a pie wedge filled from a bitmap, growing clockwise from the top, over
 * whatever image the ImageView itself shows. It implements ProgressTarget so callers can drive it
 * with setMax and setProgress, while setFloatProgress maps a 0 to 1 fraction onto max. The wedge
 * bounds are refreshed on every measure pass.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.media.ProgressTarget;

public class CircularProgressView extends AppCompatImageView implements ProgressTarget {

    private long progress;
    private long max;
    private RectF bounds;
    private Paint paint;

    public CircularProgressView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        // Used when the view is built in code with no attributes.
        int resId = R.drawable.default_progress;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircularProgressView, 0, 0);
            try {
                // default_progress is the fallback fill drawable.
                resId = a.getResourceId(R.styleable.CircularProgressView_progressDrawable, R.drawable.default_progress);
            } finally {
                a.recycle();
            }
        }

        this.progress = 0;
        this.max = 100;
        this.paint = new Paint();

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // CLAMP draws the bitmap at its own size from the view's origin and stretches its edge
        // pixels beyond that; the bitmap is not scaled to the view.
        this.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        this.paint.setAntiAlias(true);

        this.bounds = new RectF();
    }

    @Override
    public void setMax(long max) {
        this.max = max;
    }

    @Override
    public void setProgress(long progress) {
        this.progress = progress;
        // postInvalidate, unlike invalidate, can be called from a non-UI thread.
        postInvalidate();
    }

    public void setFloatProgress(float progress) {
        // For example, max 100 and 0.426 round to progress 43.
        setProgress(Math.round(progress * max));
    }

    @Override
    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The wedge fills the full measured size, ignoring padding.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, progress 25 of max 100 gives 90 degrees.
        float degree = (float) progress / (float) max * 360f;
        // -90 starts the sweep at 12 o'clock, and useCenter true closes the arc through the centre
        // into a filled wedge.
        canvas.drawArc(bounds, -90, degree, true, paint);
    }
}
