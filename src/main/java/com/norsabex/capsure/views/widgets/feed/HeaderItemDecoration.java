/*
 * Draws a header view for each run of adjacent positions sharing an adapter.a(pos) key, placed
 * above the run's last item. getItemOffsets reserves the header height above that item. onDrawOver
 * walks children bottom-up, drawing one header per key at the run's lowest visible child. Header
 * holders are created and bound through the adapter, measured to the list width, and cached by key
 * so each key is built once.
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

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private a_2 adapter;
    private final LinearLayoutManager layoutManager;
    private Map<Long, RecyclerView.ViewHolder> holderCache;
    private boolean pinToTop;

    public HeaderItemDecoration(a_2 adapter, LinearLayoutManager layoutManager) {
        this(adapter, layoutManager, false);
    }

    public HeaderItemDecoration(a_2 adapter, LinearLayoutManager layoutManager, boolean pinToTop) {
        // The adapter must also be a RecyclerView.Adapter because isSectionBoundary casts it to
        // read the item count.
        if (!(adapter instanceof RecyclerView.Adapter)) {
            throw new IllegalArgumentException("RecyclerView.Adapter expected");
        }

        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.holderCache = new HashMap<>();
        this.pinToTop = pinToTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView rv, RecyclerView.State state) {
        int pos = rv.getChildAdapterPosition(view);
        outRect.set(0, (pos != RecyclerView.NO_POSITION && hasStableId(pos) && isSectionBoundary(pos)) ? getHeaderHeight(getHeaderHolder(rv, pos).itemView) : 0, 0, 0);
    }

    /**
     * True at the last position and wherever the next key differs, so keys [A, A, B] give
     * boundaries at positions 1 and 2.
     */
    private boolean isSectionBoundary(int pos) {
        int adapterCount = ((RecyclerView.Adapter) adapter).getItemCount();
        return pos == adapterCount - 1 || (adapter.a(pos + 1) != adapter.a(pos));
    }

    private boolean hasStableId(int pos) {
        return adapter.a(pos) != RecyclerView.NO_ID;
    }

    private RecyclerView.ViewHolder getHeaderHolder(RecyclerView rv, int pos) {

        long key = adapter.a(pos);
        // The first holder built for a key is kept for the life of this decoration and reused for
        // every later position with that key.
        if (holderCache.containsKey(key)) {
            return holderCache.get(key);
        }

        RecyclerView.ViewHolder holder = adapter.a(rv);
        View child = holder.itemView;
        adapter.a(holder, pos);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(rv.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        // Width is exact to the list minus its horizontal padding, while height is unconstrained,
        // so the header takes its natural height. Laying it out at 0,0 makes getHeight usable for
        // offsets.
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
        for (int i = childCount - 1; i >= 0; i--) {
            View child = rv.getChildAt(i);
            int pos = rv.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !hasStableId(pos)) {
                continue;
            }

            long sectionId = adapter.a(pos);
            // Children are visited bottom-up, so only the lowest visible child of each run draws
            // the header.
            if (sectionId == prevSectionID) {
                continue;
            }
            prevSectionID = sectionId;

            View header = getHeaderHolder(rv, pos).itemView;

            c.save();

            int left = child.getLeft();
            int top = ((int) child.getY() - getHeaderHeight(header));
            c.translate(left, top);
            header.setTranslationX(left);
            header.setTranslationY(top);
            header.draw(c);
            c.restore();
        }
    }

    /**
     * With pinToTop no gap is reserved, and the header is drawn starting at the child's own top.
     */
    private int getHeaderHeight(View header) {
        return pinToTop ? 0 : header.getHeight();
    }

}
