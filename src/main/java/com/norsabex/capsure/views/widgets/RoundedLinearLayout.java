/*
 * LinearLayout that gives itself a rounded-rectangle outline and turns on clipping to that
 * outline, so all drawing inside it, children included, is cut at the rounded corners.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.capsure.capsure.R;

/**
 * LinearLayout whose children are clipped to its bounds with rounded corners (base_radius).
 */
public class RoundedLinearLayout extends LinearLayout {

    public RoundedLinearLayout(Context context) {
        super(context);
        init();
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Resolved to pixels once here and captured by the outline provider below.
        final float radius = getResources().getDimension(R.dimen.base_radius);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read each time the outline is requested, so the rounded
                // rectangle follows the view's current size rather than its size at construction.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
