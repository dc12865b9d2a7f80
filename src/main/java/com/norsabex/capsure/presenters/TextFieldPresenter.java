/*
 * Holds a bindable text value and pushes it to the view's title whenever it changes; onChanged
 * clears it.
 */
package com.norsabex.capsure.presenters;

import android.databinding.ObservableField;

import com.norsabex.capsure.presenters.views.TitleView;

public class TextFieldPresenter
        extends GroupActionPresenter<TitleView> {

    public final ObservableField<String> text = new ObservableField<>();

    public void onChanged() {
        setText(null);
    }

    public void setText(String s) {
        String oldValue = text.get();
        // Example: null to "a" or "a" to "b" updates; "a" to "a" or null to null does nothing. The
        // field is set even with no view attached, and only the title update is skipped.
        if (oldValue != null && !oldValue.equals(s)
                || oldValue == null && s != null) {
            text.set(s);

            if (mView == null) {
                return;
            }

            mView.showTitle(s);
        }
    }

}
