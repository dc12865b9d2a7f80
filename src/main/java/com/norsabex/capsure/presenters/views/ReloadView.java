package com.norsabex.capsure.presenters.views;

/**
 * Asks the view to reload its data.
 */
public interface ReloadView extends BaseView {

    void reloadData();
}
