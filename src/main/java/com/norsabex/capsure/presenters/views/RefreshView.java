/*
 * Adds one call to BaseView, which asks the view to reload its content.
 */
package com.norsabex.capsure.presenters.views;

public interface RefreshView extends BaseView {
    void reloadContent();
}
