/*
 * Holds observable fields for a system message's visibility, title, body, button text and kind,
 * plus a plain link URL. Visibility starts false and the other fields start empty.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

public class SystemMessageViewModel {
    public final ObservableField<Boolean> isVisible = new ObservableField<>(false);
    public final ObservableField<String> title = new ObservableField<>();
    public final ObservableField<String> body = new ObservableField<>();
    public final ObservableField<String> buttonText = new ObservableField<>();
    public final ObservableField<Type> messageType = new ObservableField<>();
    public String linkUrl;

    public enum Type {
        WELCOME,
        UPGRADE_WARNING,
        UPGRADE
    }
}
