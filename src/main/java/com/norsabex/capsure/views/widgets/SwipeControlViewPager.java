/*
 * ViewPager subclass that adds nothing to the stock pager: it has only the two standard
 * constructors, which pass their arguments straight through.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the moment capture screen's tabs (camera, video, library).
 */
public class SwipeControlViewPager extends ViewPager {

    public SwipeControlViewPager(Context context) {
        super(context);
    }

    public SwipeControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
