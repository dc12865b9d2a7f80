/*
 * Forwards view clicks to a callback together with the position fixed at construction, so one
 * callback can tell rows apart.
 */
package com.norsabex.capsure.listeners;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public ClickForwarder(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface ClickCallback {
        void onClick(int position, View v);
    }

    @Override
    public void onClick(View v) {
        callback.onClick(position, v);
    }
}
