package com.norsabex.capsure.presenters.views;

/**
 * Told when the welcome text was pinned.
 */
public interface RetryView extends BaseView {

    void onPinned();
}
