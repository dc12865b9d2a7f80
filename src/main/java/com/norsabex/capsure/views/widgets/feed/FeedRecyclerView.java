/*
 * The main feed list, which also drives the shared ShyViewsScrollListener. Its scroll listener
 * forwards each scroll to that singleton while controlShyNavigation is true, then dispatches the
 * visible range. Its detach listener re-shows the hidden views once the list is at the top.
 * Visible moments are flagged as viewed, and highlightItem plays the star animation on one item's
 * button.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.norsabex.capsure.views.adapters.FeedAdapter;
import com.norsabex.capsure.views.adapters.MomentProvider;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.animations.ViewAnimations;

public class FeedRecyclerView extends BaseFeedRecyclerView {

	private FeedAdapter adapter;
	private boolean controlShyNavigation;

	public FeedRecyclerView(Context context) {
		super(context);
		init();
	}

	public FeedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		controlShyNavigation = true;

		// Drops the base class's scroll listener so the visible range is dispatched once per
		// scroll, not twice.
		clearOnScrollListeners();

		addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if(controlShyNavigation) {
					ShyViewsScrollListener.getInstance().onScrolled(recyclerView, dx, dy);
				}
				dispatchVisibleRange();
			}
		});

		childAttachListener = new OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {}
			@Override
			public void onChildViewDetachedFromWindow(View view) {
				if(isAtTop()) {
					if(controlShyNavigation) {
						ShyViewsScrollListener.getInstance().setViewsHidden(false);
					}
					dispatchVisibleRange();
				}
			}
		};

		setItemViewedListener((i, l) -> markItemViewed(i, l));
	}

	private void markItemViewed(int i, LayoutManager l) {
		MomentViewModel m = ((MomentProvider) getAdapter()).getMoment(i);
		if(m != null && ! m.isFlagged.get().booleanValue()) {
			// An item cut off by the list's bottom edge stays unflagged until a later report finds
			// its bottom above that edge.
			if(getLayoutManager().findViewByPosition(i).getBottom() < getHeight()) {
				m.isFlagged.set(true);
			}
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		// The cast makes any adapter other than a FeedAdapter throw ClassCastException, and
		// markItemViewed also needs it to be a MomentProvider.
		this.adapter = (FeedAdapter) adapter;
	}

	public void setControlShyNavigation(boolean controlShyNavi) {
		controlShyNavigation = controlShyNavi;
	}

	public void highlightItem(FeedItemViewModel item) {
		int index = adapter.getItemPosition(item);
		FeedAdapter.FeedViewHolder holder = (FeedAdapter.FeedViewHolder) (getChildViewHolder(linearLayoutManager.findViewByPosition(index)));

		View starButton = adapter.findStarButton(holder, index);
		if(starButton != null) {
			ViewAnimations.playStarredAnimation(starButton);
		}

	}

	@Override
	protected void onVisibleRangeChanged(int firstVisible, int lastVisible, int adapterItemCount) {
		super.onVisibleRangeChanged(firstVisible, lastVisible, adapterItemCount);
	}

}
