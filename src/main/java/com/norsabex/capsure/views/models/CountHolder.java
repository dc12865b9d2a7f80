/*
 * Holds a single observable integer count, empty until set.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

public class CountHolder {
    public ObservableField<Integer> count = new ObservableField<>();

    public CountHolder() {
    }
}
