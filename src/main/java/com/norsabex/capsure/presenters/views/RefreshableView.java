package com.norsabex.capsure.presenters.views;

/**
 * A dialog that closes itself when there is nothing left for it to do.
 */
public interface RefreshableView extends ScreenDialogView {
}
