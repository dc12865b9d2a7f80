package com.norsabex.capsure.presenters.views;

/**
 * Asks the view to refresh itself.
 */
public interface RefreshableView extends BaseView {

    void refresh();
}
