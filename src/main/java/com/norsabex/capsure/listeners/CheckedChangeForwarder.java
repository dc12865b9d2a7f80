/*
 * Forwards CompoundButton checked changes to a callback together with the position fixed at
 * construction, so one callback can serve many rows.
 */
package com.norsabex.capsure.listeners;

import android.widget.CompoundButton;

public final class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
    final CheckedChangeCallback callback;
    /**
     * This field is final, so a row whose position changes needs a new forwarder.
     */
    final int position;

    public CheckedChangeForwarder(CheckedChangeCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface CheckedChangeCallback {
        void onCheckedChanged(int position, CompoundButton button, boolean isChecked);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        callback.onCheckedChanged(position, buttonView, isChecked);
    }
}
