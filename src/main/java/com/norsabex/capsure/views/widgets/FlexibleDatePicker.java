/*
 * A DatePicker that can hide its day or month spinner by reading private platform fields through
 * ReflectionUtils. Hidden spinners become INVISIBLE rather than GONE, so they keep their space and
 * the other spinners do not move.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.norsabex.capsure.utils.ReflectionUtils;

public class FlexibleDatePicker extends DatePicker {
    public FlexibleDatePicker(Context context) {
        super(context);
    }

    public FlexibleDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDayPickerVisible(boolean visible) {
        View dayPicker;
        // From API 21 the spinners live inside the DatePicker's delegate
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            dayPicker = (View) ReflectionUtils.getFieldValue(DatePicker.class, this, "mDayPicker");
        } else {
            Object delegate = ReflectionUtils.getFieldValue(DatePicker.class, this, "mDelegate");
            // The spinner field is read from the delegate's runtime class.
            dayPicker = (View) ReflectionUtils.getFieldValue(delegate.getClass(), delegate, "mDaySpinner");
        }

        // When no view comes back, the call does nothing.
        if (dayPicker != null) {
            dayPicker.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setMonthPickerVisible(boolean visible) {
        View monthPicker;
        // Uses the same two lookups as setDayPickerVisible, but for the month spinner fields.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            monthPicker = (View) ReflectionUtils.getFieldValue(DatePicker.class, this, "mMonthPicker");
        } else {
            Object delegate = ReflectionUtils.getFieldValue(DatePicker.class, this, "mDelegate");
            monthPicker = (View) ReflectionUtils.getFieldValue(delegate.getClass(), delegate, "mMonthSpinner");
        }

        if (monthPicker != null) {
            monthPicker.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
