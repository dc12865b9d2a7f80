// Replacement for the audio wave view library's AudioWaveView (not served): draws raw audio
// samples as a row of vertical bars, each the loudest sample of its stretch, scaled to the
// loudest bar.
package rm.com.audiowave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AudioWaveView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private final float barWidth;
    private final float barSpacing;
    private final float minBarHeight;

    private byte[] samples = new byte[0];

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Bar size, spacing and colour are fixed here and attrs is ignored, unlike the library's
        // view, which reads them from XML attributes.
        barWidth = 2f * density;
        barSpacing = 1f * density;
        minBarHeight = 2f * density;
        barPaint.setColor(Color.rgb(0x55, 0x55, 0x55));
        barPaint.setStyle(Paint.Style.FILL);
    }

    public void setRawData(byte[] rawData) {
        samples = rawData != null ? rawData.clone() : new byte[0];
        invalidate();
    }

    /**
     * The bar heights (0..1) for the given number of bars, each the loudest sample of its
     * stretch, relative to the loudest sample overall. Empty when there are no samples.
     */
    float[] barHeights(int barCount) {
        if (samples.length == 0 || barCount <= 0) {
            return new float[0];
        }
        int count = Math.min(barCount, samples.length);
        float[] heights = new float[count];
        int loudest = 0;
        for (int index = 0; index < count; index++) {
            int from = (int) ((long) index * samples.length / count);
            int to = (int) ((long) (index + 1) * samples.length / count);
            int peak = 0;
            for (int sample = from; sample < to; sample++) {
                peak = Math.max(peak, Math.abs((int) samples[sample]));
            }
            heights[index] = peak;
            loudest = Math.max(loudest, peak);
        }
        for (int index = 0; index < count; index++) {
            heights[index] = loudest > 0 ? heights[index] / loudest : 0f;
        }
        return heights;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float[] heights = barHeights((int) (width / (barWidth + barSpacing)));
        float centerY = getPaddingTop() + height / 2f;
        // Every bar gets the same colour, unlike the library's view, which also shades the played
        // part by its progress.
        for (int index = 0; index < heights.length; index++) {
            float barHeight = Math.max(minBarHeight, heights[index] * height);
            float x = left + index * (barWidth + barSpacing);
            bar.set(x, centerY - barHeight / 2f, x + barWidth, centerY + barHeight / 2f);
            canvas.drawRoundRect(bar, barWidth / 2f, barWidth / 2f, barPaint);
        }
    }
}
