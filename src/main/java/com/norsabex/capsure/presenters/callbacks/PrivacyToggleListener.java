/*
 * Exposes two data-bound Boolean toggles and is told when a toggle changes.
 */
package com.norsabex.capsure.presenters.callbacks;

import android.databinding.ObservableField;

public interface PrivacyToggleListener {

    ObservableField<Boolean> getFirstToggle();

    ObservableField<Boolean> getSecondToggle();

    void onToggleChanged();
}
