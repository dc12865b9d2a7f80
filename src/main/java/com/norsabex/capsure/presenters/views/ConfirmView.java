package com.norsabex.capsure.presenters.views;

/**
 * Feed view that is told when the compare filter changed.
 */
public interface ConfirmView extends FeedView {

    void onFilterChanged();
}
