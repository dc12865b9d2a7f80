// Replacement for the fast scroller library's FastScroller (not served): a handle beside a
// RecyclerView that follows its scrolling; dragging it scrolls the list to the matching row and
// shows that row's section title (from a SectionTitleProvider adapter) in a bubble.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

public class FastScroller extends LinearLayout {

    private RecyclerView recyclerView;
    private View handle;
    private View bubble;
    private TextView bubbleText;
    private boolean dragging;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (!dragging) {
                updateHandleFromList();
            }
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.TOP | Gravity.END);
        setClipChildren(false);
        setViewProvider(new DefaultScrollerViewProvider());
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
        post(this::updateHandleFromList);
    }

    public void setViewProvider(ScrollerViewProvider viewProvider) {
        removeAllViews();
        bubble = viewProvider.provideBubbleView(this);
        handle = viewProvider.provideHandleView(this);
        bubbleText = viewProvider.provideBubbleTextView();
        bubble.setVisibility(INVISIBLE);
        addView(bubble);
        addView(handle);
    }

    /**
     * Puts the handle where the list is scrolled to; hidden while the whole list fits.
     */
    private void updateHandleFromList() {
        if (recyclerView == null) {
            return;
        }
        // Only vertical scrolling is followed, whereas the library's scroller also works with a
        // horizontal list when its orientation is horizontal.
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        if (range <= extent) {
            handle.setVisibility(INVISIBLE);
            return;
        }
        handle.setVisibility(VISIBLE);
        float proportion = recyclerView.computeVerticalScrollOffset() / (float) (range - extent);
        placeViews(proportion);
    }

    private void placeViews(float proportion) {
        float handleTop = proportion * (getHeight() - handle.getHeight());
        handle.setY(handleTop);
        float bubbleTop = handleTop + handle.getHeight() - bubble.getHeight();
        bubble.setY(Math.max(0f, Math.min(getHeight() - bubble.getHeight(), bubbleTop)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null || handle.getVisibility() != VISIBLE) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch left of the handle (where the hidden bubble sits) belongs to the list.
                if (event.getX() < handle.getX() - handle.getWidth()) {
                    return false;
                }
                dragging = true;
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                bubble.setVisibility(INVISIBLE);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollTo(float y) {
        int travel = getHeight() - handle.getHeight();
        float proportion = travel > 0 ? Math.max(0f, Math.min(1f, (y - handle.getHeight() / 2f) / travel)) : 0f;
        int itemCount = recyclerView.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }
        int position = Math.round(proportion * (itemCount - 1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        placeViews(proportion);
        String title = recyclerView.getAdapter() instanceof SectionTitleProvider
                ? ((SectionTitleProvider) recyclerView.getAdapter()).getSectionTitle(position) : null;
        if (title != null && bubbleText != null) {
            bubbleText.setText(title);
            bubble.setVisibility(VISIBLE);
        } else {
            bubble.setVisibility(INVISIBLE);
        }
    }
}
