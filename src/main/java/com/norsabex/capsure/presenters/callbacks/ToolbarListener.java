/*
 * Toolbar callback with one primary action and three numbered options.
 */
package com.norsabex.capsure.presenters.callbacks;

public interface ToolbarListener {

    void onPrimaryAction();

    void onFirstOption();

    void onSecondOption();

    void onThirdOption();
}
