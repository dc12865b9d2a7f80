package com.norsabex.capsure.presenters.views;

/**
 * Feed view that can also show a confirmation.
 */
public interface ConfirmView extends FeedView {

    void showConfirmation();
}
