/*
 * Turns a FeedPhotoImageView tap, which carries no arguments, into a callback call with the
 * position fixed at construction.
 */
package com.norsabex.capsure.listeners;

import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

public final class PhotoRefreshForwarder implements FeedPhotoImageView.TapListener {
    final PhotoRefreshCallback callback;
    final int position;

    public PhotoRefreshForwarder(PhotoRefreshCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    public interface PhotoRefreshCallback {
        void onTap(int position);
    }

    @Override
    public void onTap() {
        callback.onTap(position);
    }
}
