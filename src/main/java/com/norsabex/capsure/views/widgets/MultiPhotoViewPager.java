/*
 * ViewPager subclass that adds nothing to the stock pager: it has only the two standard
 * constructors, which pass their arguments straight through.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of a multi-photo moment's pages on the moment detail screen.
 */
public class MultiPhotoViewPager extends ViewPager {

    public MultiPhotoViewPager(Context context) {
        super(context);
    }

    public MultiPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
