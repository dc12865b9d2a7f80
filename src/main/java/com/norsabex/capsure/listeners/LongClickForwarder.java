/*
 * Forwards long clicks, with the position fixed at construction, to a callback whose result is
 * returned to the view; true consumes the long click.
 */
package com.norsabex.capsure.listeners;

import android.view.View;

public final class LongClickForwarder implements View.OnLongClickListener {
    final LongClickCallback callback;
    final int position;

    public LongClickForwarder(LongClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface LongClickCallback {
        boolean onLongClick(int position, View v);
    }

    @Override
    public boolean onLongClick(View v) {
        return callback.onLongClick(position, v);
    }
}
