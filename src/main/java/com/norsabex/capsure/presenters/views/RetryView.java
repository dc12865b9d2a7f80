package com.norsabex.capsure.presenters.views;

/**
 * Asks the view to retry.
 */
public interface RetryView extends BaseView {

    void retry();
}
