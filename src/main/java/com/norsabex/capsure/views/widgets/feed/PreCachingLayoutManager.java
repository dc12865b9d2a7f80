/*
 * A LinearLayoutManager that asks RecyclerView to lay out extra space beyond the visible area, in
 * pixels. It uses the constructor's value when positive, otherwise 600. The one-argument
 * constructor leaves extraLayoutSpace at -1, so it always gets 600.
 */
package com.norsabex.capsure.views.widgets.feed;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class PreCachingLayoutManager extends LinearLayoutManager {

	private int extraLayoutSpace = -1;
	private Context context;

	public PreCachingLayoutManager(Context context) {
		super(context);
		this.context = context;
	}

	public PreCachingLayoutManager(Context context, int extraLayoutSpace) {
		super(context);
		this.context = context;
		this.extraLayoutSpace = extraLayoutSpace;
	}

	public PreCachingLayoutManager(Context context, int orientation, boolean reverseLayout, int extraLayoutSpace) {
		super(context, orientation, reverseLayout);
		this.context = context;
		this.extraLayoutSpace = extraLayoutSpace;
	}

	@Override
	protected int getExtraLayoutSpace(RecyclerView.State state) {
		if(extraLayoutSpace > 0) {
			return extraLayoutSpace;
		}
		return 600;
	}

}
