/*
 * View with one switch that enables or disables its save action.
 */
package com.norsabex.capsure.presenters.views;

public interface FlagView extends BaseView {

    void setSaveEnabled(boolean temp);
}
