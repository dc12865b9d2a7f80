package com.norsabex.capsure.presenters.views;

/**
 * Media pager that prepares its exit and reports the current page.
 */
public interface ProgressView extends BaseView {

    void prepareSinglePhotoExit();

    void prepareExit();

    int getCurrentIndex();
}
