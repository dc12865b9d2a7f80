/*
 * An avatar image view that, when no image is expected, paints a circle in a fallback colour with
 * up to two leading characters of a fallback name centred on it. The bind methods set drawInitials
 * from whether their input is null and hand the load to ImageLoader.loadAvatar. onMeasure rebuilds
 * the circle path and text size, and onDraw paints them over whatever super draws.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.utils.image.ImageLoader;

public class InitialsImageView extends AppCompatImageView {

    private Path path;
    private Paint textPaint;
    private Paint fillPaint;
    private int fallbackColor;
    private String fallbackName;
    private float textSize;
    private Rect textBounds;
    private boolean drawInitials;

    public static void bindUri(InitialsImageView view, Uri uri) {
        // Initials are drawn only for a null URI, and the loader is still called with it.
        view.setDrawInitials(uri == null);
        ImageLoader.loadAvatar(uri, view);
    }

    public static void bindName(InitialsImageView view, String name) {
        view.setDrawInitials(name == null);
        // The string is parsed as a URI and loaded like bindUri; initials are drawn only when it
        // is null.
        ImageLoader.loadAvatar(UriUtils.parse(name), view);
    }

    public static void bindFallbackColor(InitialsImageView view, int color) {
        view.setFallbackColor(color);
    }

    public static void bindFallbackName(InitialsImageView view, String name) {
        view.setFallbackName(name);
    }

    public static void bindTextSize(InitialsImageView view, float size) {
        view.setTextSize(size);
    }

    public InitialsImageView(Context context) {
        super(context);
        initPaints();
    }

    public InitialsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public InitialsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        path = new Path();

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.textLight));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        fillPaint = new Paint();
        // fallbackColor is still 0 here; the real default is applied two steps below through
        // setFallbackColor.
        fillPaint.setColor(fallbackColor);
        fillPaint.setAntiAlias(true);

        textBounds = new Rect();
        setFallbackColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // Starts as true, so initials show until a bind method decides otherwise.
        drawInitials = true;
    }

    public void setFallbackName(String name) {
        if (name != null && name.length() > 0) {
            // Keeps at most the first two characters, e.g. "Anna" becomes "An". A null or empty
            // name keeps the previous value.
            this.fallbackName = name.substring(0, Math.min(2, name.length()));
        }
        invalidate();
    }

    public void setFallbackColor(int fallbackColor) {
        this.fallbackColor = fallbackColor;
        fillPaint.setColor(this.fallbackColor);
        invalidate();
    }

    public void setTextSize(float textSize) {
        // Does not invalidate; the size is applied to the paint in the next onMeasure.
        this.textSize = textSize;
    }

    public void setDrawInitials(boolean drawInitials) {
        // Does not invalidate; the change shows on the next redraw.
        this.drawInitials = drawInitials;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawInitials) {
            canvas.drawPath(path, fillPaint);

            if (fallbackName != null) {
                textPaint.getTextBounds(fallbackName, 0, fallbackName.length(), textBounds);
                // Text bounds are measured from the baseline, with a negative top. Subtracting
                // their centre puts the glyph box mid-height: with height 100 and bounds from -30
                // to 0, exactCenterY is -15, so the baseline is 65. Align.CENTER centres the text
                // horizontally.
                canvas.drawText(fallbackName, canvas.getWidth() / 2, canvas.getHeight() / 2 - textBounds.exactCenterY(), textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        path.reset();
        // The centre is half the measured size shifted by the padding difference, and the radius
        // is half the smaller content side. For example, 100x80 with no padding gives centre (50,
        // 40) and radius 40, using integer division.
        path.addCircle(getMeasuredWidth() / 2 + getPaddingLeft() - getPaddingRight(), getMeasuredHeight() / 2 + getPaddingTop() - getPaddingBottom(), Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 2, Path.Direction.CW);
        // A size of 0 or less falls back to half the measured height.
        if (textSize > 0) {
            textPaint.setTextSize(textSize);
        } else {
            textPaint.setTextSize(getMeasuredHeight() / 2);
        }
    }
}
