/*
 * Forwards TextView editor actions, with the position fixed at construction, to a callback.
 */
package com.norsabex.capsure.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionForwarder implements TextView.OnEditorActionListener {

    final EditorActionCallback callback;
    final int position;

    public EditorActionForwarder(EditorActionCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface EditorActionCallback {
        boolean onEditorAction(int position, TextView v, int actionId, KeyEvent event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The callback's result goes back to the TextView; true marks the action as handled.
        return callback.onEditorAction(position, v, actionId, event);
    }
}
