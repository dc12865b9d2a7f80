/*
 * Holds a list row's title and subtitle with an observable selected flag, seeded from the
 * constructor, that data bindings can read and change.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

public class CheckableItemViewModel {
    public String title;
    public String subtitle;
    public final ObservableField<Boolean> selected = new ObservableField<>();


    public CheckableItemViewModel(String title, String subtitle, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected.set(selected);
    }
}
