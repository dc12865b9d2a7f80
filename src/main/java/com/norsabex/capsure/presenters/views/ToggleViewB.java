package com.norsabex.capsure.presenters.views;

/**
 * Sets whether a selection was made.
 */
public interface ToggleViewB extends BaseView {

    void setSelectionMode(boolean selectionMode);
}
