/*
 * Forwards SearchView query changes to a callback along with the position fixed at construction,
 * so one callback can handle several search fields.
 */
package com.norsabex.capsure.listeners;

import com.norsabex.capsure.views.widgets.SearchView;

public final class QueryForwarder implements SearchView.OnQueryChangedListener {
    final QueryCallback callback;
    final int position;

    public QueryForwarder(QueryCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface QueryCallback {
        void onQueryChanged(int position, String query);
    }

    @Override
    public void onQueryChanged(String query) {
        callback.onQueryChanged(position, query);
    }
}
