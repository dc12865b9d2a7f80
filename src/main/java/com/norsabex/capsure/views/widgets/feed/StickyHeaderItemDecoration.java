/*
 * Draws a header above the first item of each run of adjacent positions sharing an adapter.a(pos)
 * key. It keeps the header of the topmost visible run pinned at the list's top until the next
 * run's header pushes it up. getItemOffsets reserves the header height above each run start, and
 * onDrawOver walks children top-down, drawing one header per run. computePinnedOffset chooses
 * where each header goes, and holders are built, measured and cached per key as in
 * HeaderItemDecoration.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import a.a.a.a.a.a_2;

public class StickyHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private a_2 adapter;
    private final LinearLayoutManager layoutManager;
    private Map<Long, RecyclerView.ViewHolder> holderCache;
    private boolean pinToTop;

    public StickyHeaderItemDecoration(a_2 adapter, LinearLayoutManager layoutManager) {
        this(adapter, layoutManager, false);
    }

    public StickyHeaderItemDecoration(a_2 adapter, LinearLayoutManager layoutManager, boolean pinToTop) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.holderCache = new HashMap<>();
        this.pinToTop = pinToTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView rv, RecyclerView.State state) {
        int pos = rv.getChildAdapterPosition(view);
        outRect.set(0, (pos != RecyclerView.NO_POSITION && hasStableId(pos) && isSectionStart(pos)) ? getHeaderHeight(getHeaderHolder(rv, pos).itemView) : 0, 0, 0);
    }

    /**
     * Keys [A, A, B] give run starts at positions 0 and 2.
     */
    private boolean isSectionStart(int pos) {
        return pos == 0 || (adapter.a(pos - 1) != adapter.a(pos));
    }

    private boolean hasStableId(int pos) {
        return adapter.a(pos) != RecyclerView.NO_ID;
    }

    private RecyclerView.ViewHolder getHeaderHolder(RecyclerView rv, int pos) {

        long key = adapter.a(pos);
        if (holderCache.containsKey(key)) {
            return holderCache.get(key);
        }

        RecyclerView.ViewHolder holder = adapter.a(rv);
        View child = holder.itemView;
        adapter.a(holder, pos);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(rv.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(rv.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);

        child.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, rv.getPaddingLeft() + rv.getPaddingRight(), child.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(heightSpec, rv.getPaddingTop() + rv.getPaddingBottom(), child.getLayoutParams().height));

        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        holderCache.put(key, holder);
        return holder;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView rv, RecyclerView.State state) {
        int childCount = rv.getChildCount();
        long prevSectionID = RecyclerView.NO_ID;
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(child);
            int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
            // Children above the first visible position are skipped, so the first child drawn is
            // the sticky one.
            if (pos < firstVisiblePos) {
                continue;
            }
            boolean isSticky = (pos == firstVisiblePos);

            if (pos == RecyclerView.NO_POSITION || !hasStableId(pos)) {
                continue;
            }

            long sectionId = adapter.a(pos);
            // Only the first visible child of each run draws, so the sticky run's header is drawn
            // even after its own first item has scrolled away.
            if (sectionId == prevSectionID) {
                continue;
            }
            prevSectionID = sectionId;

            View header = getHeaderHolder(rv, pos).itemView;

            c.save();

            int left = child.getLeft();
            int top = computePinnedOffset(rv, child, header, pos, i, isSticky);
            c.translate(left, top);
            header.setTranslationX(left);
            header.setTranslationY(top);
            header.draw(c);
            c.restore();
        }
    }

    /**
     * A non-sticky header sits in the gap just above its child. The sticky one is kept at 0 or
     * below its natural slot, unless the first later child with a different key comes close enough
     * for its header to overlap; then it is pushed up by that amount.
     */
    private int computePinnedOffset(RecyclerView rv, View c, View header, int pos, int index, boolean isSticky) {
        int headerHeight = getHeaderHeight(header);
        int offset = (int) c.getY() - headerHeight;
        if (isSticky) {
            int n = rv.getChildCount();

            long nextSectionID = adapter.a(pos);
            for (int j = index + 1; j < n; ++j) {
                int nextSectionPos = rv.getChildAdapterPosition(rv.getChildAt(j));
                if (nextSectionPos == RecyclerView.NO_POSITION || adapter.a(nextSectionPos) == nextSectionID) {
                    continue;
                }

                View next = rv.getChildAt(j);
                // With 40 px headers and the next run's child at y 60, nextTop is 60 - 80 = -20,
                // so the sticky header slides 20 px above the top. With that child at y 200,
                // nextTop is 120 and the header uses max(0, offset), which is 0 when the sticky
                // child is at y -30.
                int nextTop = (int) next.getY() - (headerHeight + getHeaderHolder(rv, nextSectionPos).itemView.getHeight());
                return nextTop < 0 ? nextTop : Math.max(0, offset);
            }
            // No later run is among the children, so the header is only kept from going above the
            // top.
            return Math.max(0, offset);
        }
        return offset;
    }

    private int getHeaderHeight(View header) {
        return pinToTop ? 0 : header.getHeight();
    }

}
