/*
 * A vertical feed list that reports which adapter positions are on screen to an item-viewed
 * listener and to a load-more listener. Each scroll calls dispatchVisibleRange, and so does each
 * child detach while the list sits at the top. That call does nothing unless
 * setIsVisibleToUser(true) was called and the adapter is non-empty. The list runs either a
 * PreCachingLayoutManager or a StaggeredGridLayoutManager, and every range and top check branches
 * on which of the two fields is non-null. Load-more requests are posted to a main-thread handler
 * instead of being called inside the scroll callback.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.norsabex.capsure.Application;
import com.norsabex.capsure.utils.DeviceUtils;

public class BaseFeedRecyclerView extends RecyclerView {

    /**
     * At most one of these two is non-null; each use method nulls the other before installing its
     * own.
     */
    protected LinearLayoutManager linearLayoutManager;
    protected StaggeredGridLayoutManager staggeredLayoutManager;

    private Handler handler;

    private RequestMoreContentListener requestMoreListener;
    private ItemViewedListener itemViewedListener;

    protected boolean visibleToUser;

    /**
     * Registered only by setIsVisibleToUser(true), so a subclass can replace it in its own init,
     * which runs after this class's init.
     */
    protected RecyclerView.OnChildAttachStateChangeListener childAttachListener;

    public BaseFeedRecyclerView(Context context) {
        super(context);
        init();
    }

    public BaseFeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseFeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Scratch array sized to the grid's column count and reused for both first and last positions;
     * null in linear mode.
     */
    private int[] firstVisiblePositions;

    /**
     * Read only inside useStaggeredGrid, so a later rotation keeps the old column count until that
     * method is called again.
     */
    private int getColumnCount() {
        return DeviceUtils.isLandscape(getResources()) ? 3 : 2;
    }

    private void init() {
        handler = new Handler(Looper.getMainLooper());
        useLinearLayout();

        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                dispatchVisibleRange();
            }
        });

        childAttachListener = new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Child detaches can change what is on screen without an onScrolled call, so the
                // range is re-sent when one happens at the top.
                if (isAtTop()) {
                    dispatchVisibleRange();
                }
            }
        };
    }

    public void useLinearLayout() {
        configureLinearLayout(LinearLayoutManager.VERTICAL, false);
    }

    public void configureLinearLayout(int orientation, boolean reverseLayout) {
        staggeredLayoutManager = null;
        firstVisiblePositions = null;
        linearLayoutManager = new PreCachingLayoutManager(getContext(), orientation, reverseLayout, Application.getShortSide(getContext().getResources()));
        setLayoutManager(linearLayoutManager);
    }

    public void useStaggeredGrid() {
        linearLayoutManager = null;
        int count = getColumnCount();
        staggeredLayoutManager = new StaggeredGridLayoutManager(count, LinearLayoutManager.VERTICAL);
        firstVisiblePositions = new int[count];
        setLayoutManager(staggeredLayoutManager);
    }

    public void setRequestMoreContentListener(RequestMoreContentListener requestMoreListener) {
        this.requestMoreListener = requestMoreListener;
    }

    public void setItemViewedListener(ItemViewedListener itemViewedListener) {
        this.itemViewedListener = itemViewedListener;
    }

    /**
     * Turning visibility on reports the current range at once and starts listening for detaches.
     * Turning it off removes only that listener; the scroll listener stays, and its dispatches
     * return early.
     */
    public void setIsVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        if (this.visibleToUser) {
            dispatchVisibleRange();
            addOnChildAttachStateChangeListener(childAttachListener);
        } else {
            removeOnChildAttachStateChangeListener(childAttachListener);
        }
    }

    /**
     * The linear branch treats an empty list (NO_POSITION) as at the top, and otherwise needs
     * position 0 first with its top edge at or above the list's top. The grid branch applies the
     * same test to the first two columns only. With no layout manager the result is true.
     */
    boolean isAtTop() {
        if (linearLayoutManager != null) {
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            return firstItem == RecyclerView.NO_POSITION || (firstItem == 0 && linearLayoutManager.findViewByPosition(firstItem).getTop() <= 0);
        } else if (staggeredLayoutManager != null) {
            staggeredLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
            if (firstVisiblePositions[0] == RecyclerView.NO_POSITION && firstVisiblePositions[1] == RecyclerView.NO_POSITION) {
                return true;
            } else if (firstVisiblePositions[0] == 0) {
                return staggeredLayoutManager.findViewByPosition(firstVisiblePositions[0]).getTop() <= 0;
            } else if (firstVisiblePositions[1] == 0) {
                return staggeredLayoutManager.findViewByPosition(firstVisiblePositions[1]).getTop() <= 0;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    protected void dispatchVisibleRange() {
        Adapter adapter = getAdapter();
        if (visibleToUser && adapter != null) {
            int adapterLength = adapter.getItemCount();

            // An empty adapter reports no range, so neither listener is called.
            if (adapterLength == 0) {
                return;
            }

            int firstVisible = -1;
            int lastVisible = -1;

            if (linearLayoutManager != null) {
                firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisible = linearLayoutManager.findLastVisibleItemPosition();
            } else if (staggeredLayoutManager != null) {
                staggeredLayoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                // Takes the smaller of the first two columns, skipping a column that is -1. For
                // example, [4,2] gives 2, [-1,5] gives 5 and [0,-1] gives 0.
                firstVisible = (firstVisiblePositions[0] != RecyclerView.NO_POSITION && (firstVisiblePositions[1] == RecyclerView.NO_POSITION || (firstVisiblePositions[0] < firstVisiblePositions[1]))) ? firstVisiblePositions[0] : firstVisiblePositions[1];

                // Overwrites the first positions, already used above, with each column's last
                // position. lastVisible is their maximum, so [7,9,8] gives 9, and it stays -1 if
                // every column is empty.
                staggeredLayoutManager.findLastVisibleItemPositions(firstVisiblePositions);
                for (int position : firstVisiblePositions) {
                    lastVisible = Math.max(lastVisible, position);
                }
            }

            onVisibleRangeChanged(firstVisible, lastVisible, adapterLength);
        }
    }

    protected void onVisibleRangeChanged(int firstVisible, int lastVisible, int adapterLength) {
        notifyItemViewed(firstVisible, lastVisible, adapterLength);
        requestMoreIfNeeded(firstVisible, lastVisible, adapterLength);
    }

    /**
     * Reports each position from first to last, stopping below length, so first 3, last 6, length
     * 5 reports 3 and 4. Every dispatch repeats the whole range, so listeners see the same item on
     * each scroll event while it stays visible.
     */
    protected void notifyItemViewed(int first, int last, int length) {
        if (itemViewedListener != null && first != -1 && last != -1) {
            RecyclerView.LayoutManager l = (linearLayoutManager != null) ? linearLayoutManager : staggeredLayoutManager;

            for (int i = first; i <= last && i < length; i++) {
                itemViewedListener.itemViewed(i, l);
            }
        }
    }

    /**
     * Asks for more when the last visible position is one to three items short of the end, but not
     * once the final item is visible. With 20 items, last 16, 17 or 18 triggers, and 15 or 19 does
     * not. A post can happen on each scroll event in that band.
     */
    protected void requestMoreIfNeeded(int first, int last, int length) {
        if (requestMoreListener != null) {
            final int THRESHOLD = 3;
            if (last < length - 1 && length - 1 - last <= THRESHOLD) {
                // Posting runs the listener after the current scroll or layout pass, on the main
                // looper.
                handler.post(() -> requestMoreContent());
            }
        }
    }

    private void requestMoreContent() {
        // Read again because the listener may have been cleared between the post and this run.
        if (requestMoreListener != null) {
            requestMoreListener.onRequestMoreContent();
        }
    }

    public interface ItemViewedListener {
        /**
         * Called when an item with the specified index is scrolled into view.
         */
        void itemViewed(int index, LayoutManager l);
    }

    public interface RequestMoreContentListener {
        void onRequestMoreContent();

    }

}
