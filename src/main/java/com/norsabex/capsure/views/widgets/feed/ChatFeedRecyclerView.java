/*
 * A feed list that, each time it receives an adapter that is also an a_2, adds a
 * HeaderItemDecoration built from that adapter and the linear layout manager current at that
 * moment.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.content.Context;
import android.util.AttributeSet;

import a.a.a.a.a.a_2;

public class ChatFeedRecyclerView extends BaseFeedRecyclerView {

	public ChatFeedRecyclerView(Context context) {
		super(context);
		init();
	}

	public ChatFeedRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatFeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		if(adapter instanceof a_2) {
			addItemDecoration(new HeaderItemDecoration((a_2) adapter, linearLayoutManager));
		}
	}

}
