// Replacement for the fast scroller library's ScrollerViewProvider: makes the handle and the
// bubble views of a FastScroller.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class ScrollerViewProvider {

    /**
     * Has only the three view methods; the library's provider also supplies the bubble offset and
     * the handle and bubble behaviours.
     */
    public abstract View provideHandleView(ViewGroup container);

    /**
     * The bubble, with layout params set; it shows the section title in provideBubbleTextView.
     */
    public abstract View provideBubbleView(ViewGroup container);

    public abstract TextView provideBubbleTextView();
}
