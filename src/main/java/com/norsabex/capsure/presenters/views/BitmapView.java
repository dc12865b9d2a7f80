/*
 * BaseView that hands back a Bitmap when the presenter asks for one.
 */
package com.norsabex.capsure.presenters.views;

import android.graphics.Bitmap;

public interface BitmapView extends BaseView {

    Bitmap getBitmap();
}
