package com.norsabex.capsure.presenters.views;

/**
 * Sets whether something is shown.
 */
public interface ToggleViewC extends BaseView {

    void setShown(boolean show);
}
