/*
 * A progress display that ProgressTimer gives a maximum, progress values and visibility.
 */
package com.norsabex.capsure.managers.media;

public interface ProgressTarget {
    long getMax();

    void setMax(long max);

    void setProgress(long progress);

    void setVisibility(int visibility);
}
