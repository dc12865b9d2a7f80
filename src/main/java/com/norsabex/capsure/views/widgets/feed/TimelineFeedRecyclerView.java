/*
 * A feed list that flags each visible moment as viewed. When its adapter is also an a_2, it adds a
 * StickyHeaderItemDecoration built with the linear layout manager current at that moment.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import a.a.a.a.a.a_2;
import com.norsabex.capsure.views.adapters.MomentProvider;
import com.norsabex.capsure.views.models.MomentViewModel;

public class TimelineFeedRecyclerView extends BaseFeedRecyclerView {

    public TimelineFeedRecyclerView(Context context) {
        super(context);
        init();
    }

    public TimelineFeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimelineFeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setItemViewedListener((i, l) -> markItemViewed(i, l));
    }

    /**
     * The adapter must be a MomentProvider, as it is cast on every report. A moment already
     * flagged is skipped, and one is flagged only once its row's bottom lies inside the list's
     * height.
     */
    private void markItemViewed(int i, RecyclerView.LayoutManager l) {
        MomentViewModel m = ((MomentProvider) getAdapter()).getMoment(i);
        if (m != null && !m.isFlagged.get().booleanValue()) {
            if (linearLayoutManager.findViewByPosition(i).getBottom() < getHeight()) {
                m.isFlagged.set(true);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof a_2) {
            addItemDecoration(new StickyHeaderItemDecoration((a_2) adapter, linearLayoutManager));
        }
    }

}
