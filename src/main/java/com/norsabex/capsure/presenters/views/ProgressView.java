package com.norsabex.capsure.presenters.views;

/**
 * View that shows and hides progress and reports the current value.
 */
public interface ProgressView extends BaseView {

    void showProgress();

    void hideProgress();

    int getProgress();
}
