/*
 * Both touch entry points delegate to ViewPager inside a try and turn an IllegalArgumentException
 * into a false result.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the media viewer's zoomable photos. A pinch that starts on a photo can hand the pager
 * pointer ids it never saw, which makes ViewPager throw; such an event is simply not taken.
 */
public class PhotoViewContainerViewPager extends ViewPager {

    public PhotoViewContainerViewPager(Context context) {
        super(context);
    }

    public PhotoViewContainerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false means the pager does not intercept this event, so it stays with the child.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // false reports this event as not consumed by the pager.
            return false;
        }
    }
}
