/*
 * A NumberPicker with a setter that replaces the selection divider drawable with a solid colour.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.norsabex.capsure.utils.ReflectionUtils;

public class ExtendedNumberPicker extends NumberPicker {
    public ExtendedNumberPicker(Context context) {
        super(context);
    }

    public ExtendedNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDividerColor(int color) {
        // Writes a ColorDrawable into the private mSelectionDivider field through ReflectionUtils,
        // using this subclass's class and the field name.
        ReflectionUtils.setFieldValue(ExtendedNumberPicker.class, this, "mSelectionDivider", new ColorDrawable(color));
    }
}
