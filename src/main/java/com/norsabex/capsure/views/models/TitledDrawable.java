/*
 * Pairs a title string with a drawable icon; both fields are public and mutable.
 */
package com.norsabex.capsure.views.models;

import android.graphics.drawable.Drawable;

public class TitledDrawable {
    public String title;
    public Drawable icon;

    public TitledDrawable(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }
}
