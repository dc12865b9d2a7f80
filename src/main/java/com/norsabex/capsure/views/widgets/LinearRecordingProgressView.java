/*
 * A horizontal progress bar drawn as a rounded track with a filled part whose width is the
 * progress/max share of the view width. It implements ProgressTarget for direct setMax and
 * setProgress calls. bindFloatProgress and setFloatProgress switch to a 1000-step scale for
 * fractional input.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.media.ProgressTarget;

public class LinearRecordingProgressView extends View implements ProgressTarget {

    private long progress;
    private long max;
    private Paint trackPaint;
    private Paint progressPaint;
    private float cornerRadius;
    private RectF trackRect;
    private RectF progressRect;

    public static void bindFloatProgress(LinearRecordingProgressView view, float progress) {
        view.setFloatProgress(progress);
    }

    public LinearRecordingProgressView(Context context) {
        super(context);
        initPaints();
    }

    public LinearRecordingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public LinearRecordingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        this.progress = 0;
        this.max = 100;
        this.trackPaint = new Paint();
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setColor(ContextCompat.getColor(getContext(), R.color.backgroundDark));
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.backgroundGreen));
        this.trackRect = new RectF();
        this.progressRect = new RectF();
    }

    @Override
    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    @Override
    public void setProgress(long progress) {
        // Values above max are clamped to max.
        this.progress = progress > max ? max : progress;
        invalidate();
    }

    public void setFloatProgress(float progress) {
        // setFloatProgress replaces any earlier max with 1000, and it sets max first so the clamp
        // uses the new value. For example, 0.25 becomes 250.
        setMax(1000L);
        setProgress((long) (progress * 1000));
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

        // The radius is at most 1 px, e.g. height 8 gives min(4, 1) = 1.
        cornerRadius = Math.min(getMeasuredHeight() / 2, 1);
        trackRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);

        // Float division keeps fractions such as 250/1000 from truncating to 0. For example, a 400
        // px canvas at 250 of 1000 gives 100 px.
        int width = (int) ((float) canvas.getWidth() * ((float) progress / max));
        progressRect.set(0, 0, width, canvas.getHeight());
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }
}
