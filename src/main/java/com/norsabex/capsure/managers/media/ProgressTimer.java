/*
 * Animates a ProgressTarget on the main thread from zero toward a duration in milliseconds. One
 * task re-posts itself every 50 ms until the time has passed, then runs a completion callback;
 * cancelProgress stops it.
 */
package com.norsabex.capsure.managers.media;

import android.os.Handler;
import android.os.Looper;

public class ProgressTimer {

    private Handler handler;
    private Runnable pendingTask;

    public ProgressTimer() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void startProgress(final int millis, final ProgressTarget target, final Runnable onFinish) {
        // A non-positive duration does nothing, and onFinish is not run.
        if (millis > 0) {
            cancelProgress();

            // The maximum is 100 ms short of the duration: 10000 ms gives 9900.
            target.setMax(millis - 100);
            target.setProgress(0);

            final long start = System.currentTimeMillis();

            // Kept in a field so postDelayed and cancelProgress use the same Runnable; a new start
            // cancels the previous run first.
            pendingTask = () -> updateProgress(start, target, millis, onFinish);

            handler.post(pendingTask);
        }
    }

    private void updateProgress(final long start, final ProgressTarget target, final int millis, final Runnable onFinish) {
        long now = System.currentTimeMillis();
        long ticks = now - start;

        target.setProgress(ticks);

        // we're done
        if (ticks >= millis) {
            // Snaps to the maximum before the completion callback runs.
            target.setProgress(target.getMax());
            onFinish.run();
        } else {
            handler.postDelayed(pendingTask, 50);
        }
    }

    public void cancelProgress() {
        if (pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
    }
}
