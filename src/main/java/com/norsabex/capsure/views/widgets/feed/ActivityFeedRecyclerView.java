/*
 * A feed list with the base class's visible-range and load-more handling but no per-item
 * callbacks: its init, which runs after the base constructor, sets the item-viewed listener to
 * null.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.content.Context;
import android.util.AttributeSet;

public class ActivityFeedRecyclerView extends BaseFeedRecyclerView {

	public ActivityFeedRecyclerView(Context context) {
		super(context);
		init();
	}

	public ActivityFeedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ActivityFeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setItemViewedListener(null);
	}

}
