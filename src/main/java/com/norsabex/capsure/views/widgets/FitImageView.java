/*
 * Image view that sets CENTER_CROP at construction, so the image is scaled uniformly until it
 * covers both sides of the view, centred, and the overflow is cut off.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * Image view for a preview tile: the image is scaled to fill the whole tile, cropping what
 * overflows.
 */
public class FitImageView extends AppCompatImageView {

    public FitImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
