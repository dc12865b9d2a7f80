/*
 * BaseView for dialogs that adds closeDialog; the other dialog view contracts build on it.
 */
package com.norsabex.capsure.presenters.views;

public interface ScreenDialogView extends BaseView {
    void closeDialog();
}
