// Replacement for the fast scroller library's default look: a grey rounded handle and a dark
// round bubble with the section title in white.
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultScrollerViewProvider extends ScrollerViewProvider {

    private TextView bubble;

    @Override
    public View provideHandleView(ViewGroup container) {
        Context context = container.getContext();
        View handle = new View(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(0x9E, 0x9E, 0x9E));
        shape.setCornerRadius(dp(context, 3));
        handle.setBackground(shape);
        handle.setLayoutParams(new LinearLayout.LayoutParams(dp(context, 6), dp(context, 40)));
        return handle;
    }

    /**
     * The bubble is the text view itself and is shown and hidden at once, without the animation
     * that the library's default gives it.
     */
    @Override
    public View provideBubbleView(ViewGroup container) {
        Context context = container.getContext();
        bubble = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.rgb(0x42, 0x42, 0x42));
        shape.setCornerRadius(dp(context, 28));
        bubble.setBackground(shape);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(20f);
        bubble.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(context, 56), dp(context, 56));
        params.rightMargin = dp(context, 8);
        bubble.setLayoutParams(params);
        return bubble;
    }

    @Override
    public TextView provideBubbleTextView() {
        return bubble;
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
