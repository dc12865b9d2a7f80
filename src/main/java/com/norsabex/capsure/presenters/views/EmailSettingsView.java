package com.norsabex.capsure.presenters.views;

/**
 * Adds nothing beyond FlagView's setSaveEnabled.
 */
public interface EmailSettingsView extends FlagView {

}
