/*
 * Immutable holder of one question's title, html answer and positive-button label, where
 * isCancelable is derived from the label alone.
 */
package com.norsabex.capsure.views.models;

import android.text.TextUtils;

/**
 * One delete-account question: the question is the title, the answer (html) the text, and the
 * support link entry the label of the positive button. An empty link entry hides the button.
 */
public class DeleteQuestionModel {
    public final String title;
    public final String text;
    public final String positiveButtonText;

    public DeleteQuestionModel(String title, String text, String positiveButtonText) {
        this.title = title;
        this.text = text;
        this.positiveButtonText = positiveButtonText;
    }

    /**
     * True only when positiveButtonText has at least one character; TextUtils.isEmpty counts null
     * as empty, so a null label gives false just as "" does.
     */
    public boolean isCancelable() {
        return !TextUtils.isEmpty(positiveButtonText);
    }
}
