/*
 * Rotates a bitmap through a Matrix and makes a copy only when the angle is not a whole turn.
 */
package com.norsabex.capsure.utils.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageRotator {

    /**
     * Returns a new bitmap turned clockwise by the given degrees (the EXIF rotation), or the
     * source itself for 0.
     */
    public static Bitmap rotate(Bitmap source, int degrees) {
        // Any multiple of 360, including negative ones such as -360, counts as no turn. A
        // 90-degree turn of a 400x300 bitmap gives 300x400, with filtering on.
        if (source == null || degrees % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
