/*
 * A title bar layout that finds its title, left and right action children by ID after inflation.
 * It offers chainable setters for text, background and status bar colour, visibility and click
 * listeners. The child references exist only between onFinishInflate and onDetachedFromWindow.
 * Every setter does nothing while they are null, such as when the view is built in code or after
 * it is detached.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.utils.WindowUtils;

public class HeaderView extends RelativeLayout {

    private TextView titleView;
    private View rightActionView;
    private View leftActionView;

    public HeaderView(Context context) {
        super(context);
        applyDefaults();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults();
    }

    private void applyDefaults() {
        setGravity(CENTER_VERTICAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists only from API 21, so older devices get no shadow.
            setElevation(getContext().getResources().getDimensionPixelSize(R.dimen.header_elevation));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // IDs that are missing from the inflated children leave their field null, and the matching
        // setters then do nothing.
        this.titleView = (TextView) findViewById(R.id.tv_header_title);
        this.leftActionView = findViewById(R.id.bt_header_left);
        this.rightActionView = findViewById(R.id.bt_header_right);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onFinishInflate does not run again when the view is reattached, so these references stay
        // null from here on.
        titleView = null;
        leftActionView = null;
        rightActionView = null;
    }

    /**
     * Takes a string resource ID.
     */
    public HeaderView setTitle(int text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
        }
        return this;
    }

    public HeaderView setTitle(String text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
        }
        return this;
    }

    public HeaderView setHeaderBackground(int colorId, boolean darkStatusLabels) {
        // colorId goes straight to setBackgroundColor, so it must already be a colour value rather
        // than a resource ID.
        setBackgroundColor(colorId);
        // With the flag set, WindowUtils.applyStatusBarColor also receives the statusBarDark
        // colour; otherwise only the background colour is passed to setStatusBarColor.
        if (darkStatusLabels) {
            WindowUtils.applyStatusBarColor(this, colorId, ContextCompat.getColor(getContext(), R.color.statusBarDark));
        } else {
            WindowUtils.setStatusBarColor(this, colorId);
        }
        return this;
    }

    // Flags: 1 = title, 2 = left action, 4 = right action
    public HeaderView setVisibilityFlags(int visibilityFlags) {
        if (this.titleView != null) {
            if ((visibilityFlags & 1) == 1) {
                this.titleView.setVisibility(View.VISIBLE);
            } else {
                this.titleView.setVisibility(View.INVISIBLE);
            }
        }
        if (this.leftActionView != null) {
            if ((visibilityFlags & 2) == 2) {
                this.leftActionView.setVisibility(View.VISIBLE);
            } else {
                this.leftActionView.setVisibility(View.INVISIBLE);
            }
        }
        if (this.rightActionView != null) {
            if ((visibilityFlags & 4) == 4) {
                this.rightActionView.setVisibility(View.VISIBLE);
            } else {
                this.rightActionView.setVisibility(View.INVISIBLE);
            }
        }
        return this;
    }

    public HeaderView setRightActionListener(OnClickListener listener) {
        if (this.rightActionView != null) {
            this.rightActionView.setOnClickListener(listener);
        }
        return this;
    }

    public HeaderView setLeftActionListener(OnClickListener listener) {
        if (this.leftActionView != null) {
            this.leftActionView.setOnClickListener(listener);
        }
        return this;
    }

    public View getLeftActionView() {
        return leftActionView;
    }

    public View getRightActionView() {
        return rightActionView;
    }

    public View getTitleView() {
        return titleView;
    }
}
