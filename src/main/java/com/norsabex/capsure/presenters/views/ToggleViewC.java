package com.norsabex.capsure.presenters.views;

/**
 * Sets whether logging in is enabled.
 */
public interface ToggleViewC extends BaseView {

    void setLoginEnabled(boolean enabled);
}
