/*
 * Adapts MomentGroupListener to a callback that also receives the position fixed at construction,
 * so one callback can serve many rows.
 */
package com.norsabex.capsure.listeners;

import com.norsabex.capsure.presenters.callbacks.MomentGroupListener;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

public final class MomentGroupForwarder implements MomentGroupListener {
    final MomentGroupCallback callback;
    final int position;

    public MomentGroupForwarder(MomentGroupCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface MomentGroupCallback {
        void onMomentGroupSelected(int position, MomentViewModel moment, GroupViewModel group);
    }

    @Override
    public void onMomentGroupSelected(MomentViewModel moment, GroupViewModel group) {
        // The moment and group are passed through unchanged, with the stored position first.
        callback.onMomentGroupSelected(position, moment, group);
    }
}
