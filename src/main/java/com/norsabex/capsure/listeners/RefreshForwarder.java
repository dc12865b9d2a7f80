/*
 * Forwards SwipeRefreshLayout refresh requests, which carry no arguments, to a callback with the
 * position fixed at construction.
 */
package com.norsabex.capsure.listeners;

import android.support.v4.widget.SwipeRefreshLayout;

public final class RefreshForwarder implements SwipeRefreshLayout.OnRefreshListener {
    final RefreshCallback callback;
    final int position;

    public RefreshForwarder(RefreshCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface RefreshCallback {
        void onRefresh(int position);
    }

    @Override
    public void onRefresh() {
        callback.onRefresh(position);
    }
}
