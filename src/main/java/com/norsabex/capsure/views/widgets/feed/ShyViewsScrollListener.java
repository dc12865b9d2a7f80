/*
 * A single shared listener that hides a registered set of views when a feed is scrolled down far
 * enough, and restores them when it is scrolled back up or reaches the top. onScrolled sums dy
 * until it passes the threshold either way. Then setViewsHidden sets the views GONE or back to
 * their saved visibilities, and posts WindowUtils.setFullscreen for the first registered view.
 * After each transition, scroll events are ignored for one second. Views come in through addView,
 * and reset drops them with all other state.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.utils.WindowUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class ShyViewsScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 75 dp converted to pixels with the system display density, so 150 px at density 2.0.
     */
    private final int threshold = (int) (75 * Resources.getSystem().getDisplayMetrics().density);
    private int scrollDistance = 0;

    private static ShyViewsScrollListener instance;

    private boolean hidden;
    private boolean hideScheduled;

    private ArrayList<View> views;
    private RecyclerView recyclerView;
    /**
     * Parallel to views: index i holds the visibility views.get(i) had before the last hide, which
     * is restored on show.
     */
    private ArrayList<Integer> savedVisibilities;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ShyViewsScrollListener getInstance() {
        if (instance == null) {
            instance = new ShyViewsScrollListener();
        }
        return instance;
    }

    private ShyViewsScrollListener() {
        views = new ArrayList<>();
        savedVisibilities = new ArrayList<>();
    }

    public void addView(View view) {
        views.add(view);
        // Seeds the saved visibility so both lists stay the same length and aligned.
        savedVisibilities.add(view.getVisibility());
    }

    public void reset() {
        views.clear();
        savedVisibilities.clear();
        hidden = false;
        scrollDistance = 0;
        hideScheduled = false;
        recyclerView = null;
    }

    // return true if hiding/un-hiding occured
    public boolean setViewsHidden(boolean shouldHide) {
        // Returns false when already in the requested state or when no views are registered.
        if (shouldHide) {
            if (!hidden) {
                int count = views.size();
                if (count == 0) {
                    return false;
                }
                for (int i = 0; i < count; i++) {
                    View view = views.get(i);
                    savedVisibilities.set(i, view.getVisibility());
                    view.setVisibility(View.GONE);
                }
                hidden = true;
                View baseView = views.get(0);
                handler.post(() -> hideView(baseView));
                return true;
            }
        } else {
            if (hidden) {
                int count = views.size();
                if (count == 0) {
                    return false;
                }
                for (int i = 0; i < count; i++) {
                    View view = views.get(i);
                    view.setVisibility(savedVisibilities.get(i));
                }
                hidden = false;
                View baseView = views.get(0);
                handler.post(() -> showView(baseView));
                return true;
            }
        }

        return false;
    }

    private static void hideView(View v) {
        WindowUtils.setFullscreen(v, true);
    }

    private static void showView(View v) {
        WindowUtils.setFullscreen(v, false);
    }

    /**
     * The list must be a FeedRecyclerView because it is cast to check isAtTop.
     */
    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        FeedRecyclerView feedView = (FeedRecyclerView) rv;
        // reset distance if scrolled on different view
        if (rv != recyclerView) {
            scrollDistance = 0;
        }
        recyclerView = rv;

        // return early
        if (hideScheduled || views.size() == 0) return;

        // With a 150 px threshold, downward scrolls of 60, 60 and 40 reach 160 and hide the views,
        // and the sum then resets to 0.
        scrollDistance += dy;

        if (scrollDistance > threshold) {
            boolean didTransition = setViewsHidden(true);
            if (didTransition) {
                startCooldown();
            }
            scrollDistance = 0;
        } else if (scrollDistance < -threshold || feedView.isAtTop()) {
            boolean didTransition = setViewsHidden(false);
            if (didTransition) {
                startCooldown();
            }
            scrollDistance = 0;
        }
    }

    // ignore scroll events for one second after a transition
    private void startCooldown() {
        // hideScheduled makes onScrolled return before summing until the one-second timer calls
        // endCooldown, whose emitted value is ignored.
        hideScheduled = true;
        Observable.timer(1, TimeUnit.SECONDS).subscribe(
                i -> endCooldown(i)
        );
    }

    private void endCooldown(Long index) {
        hideScheduled = false;
    }

}
