package com.norsabex.capsure.presenters.views;

/**
 * Tells the view that a save ended, so it shows the saved data again.
 */
public interface ReloadView extends BaseView {

    void hideProgress();
}
