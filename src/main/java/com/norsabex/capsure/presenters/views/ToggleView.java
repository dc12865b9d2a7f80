package com.norsabex.capsure.presenters.views;

/**
 * Sets whether the form can be sent and whether the sent view is visible.
 */
public interface ToggleView extends BaseView {

    void setToggled(boolean toggled);

    void setVisible(boolean visible);
}
