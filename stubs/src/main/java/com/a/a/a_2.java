// Stand-in for the text view class of a library that the app's LinksTextView extends, under its
// shrunk name com.a.a.a_2. LinksTextView does its link work itself and only needs a text view.
package com.a.a;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class a_2 extends AppCompatTextView {

    public a_2(Context context) {
        super(context);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
