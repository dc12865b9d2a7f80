package com.norsabex.capsure.presenters.views;

/**
 * Sets the state of two toggles.
 */
public interface ToggleView extends BaseView {

    void setFirstToggle(boolean temp);

    void setSecondToggle(boolean temp);
}
