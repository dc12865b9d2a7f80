package com.norsabex.capsure.presenters.views;

/**
 * Adds nothing beyond FlagView's setSaveEnabled.
 */
public interface NameSettingsView extends FlagView {

}
