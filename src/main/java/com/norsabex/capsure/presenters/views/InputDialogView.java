package com.norsabex.capsure.presenters.views;

/**
 * Dialog that returns an entered string or shows an error for it.
 */
public interface InputDialogView extends BaseView {

    void closeDialog();

    void deliverResult(String result);

    void showError(String value, String errorMessage);
}
