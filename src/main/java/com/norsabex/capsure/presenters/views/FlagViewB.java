/*
 * Adds nothing to FlagView; only setSaveEnabled and BaseView's members apply.
 */
package com.norsabex.capsure.presenters.views;

public interface FlagViewB extends FlagView {

}
