package com.norsabex.capsure.presenters.views;

/**
 * Clears the media preview and hides the playback progress.
 */
public interface MediaView extends BaseView {

    void clearMediaPreview();

    void hideProgress();
}
