/*
 * Adds nothing to ScreenDialogView; it offers only closeDialog beyond BaseView.
 */
package com.norsabex.capsure.presenters.views;

public interface DialogViewB extends ScreenDialogView {

}
