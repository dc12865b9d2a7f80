/*
 * Checks that the cropping screen, given a 120x80 JPEG through "media_desc" and confirmed with the
 * header's right action, finishes with RESULT_OK and returns a media item whose file decodes to an
 * 80x80 bitmap.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.MediaItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCroppingActivityTest {

    /** Cropping a wide photo and confirming hands back a square JPEG of the photo's height. */
    @Test
    public void cropsPhotoToSquare() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A wide 120x80 image, so the square crop must take the shorter side.
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoCroppingActivity.class)
                .putExtra("media_desc", new MediaItem2(MediaType.PHOTO, photo.getAbsolutePath()));
        // setup() runs the whole lifecycle so the crop view is laid out before confirming.
        PhotoCroppingActivity activity = Robolectric.buildActivity(PhotoCroppingActivity.class, intent).setup().get();

        ((View) MomentDataActivityTest.field(activity.getHeaderView(), "rightActionView")).performClick();
        // The crop is written in the background; the screen finishes once its result is set.
        TestSupport.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        MediaItem2 cropped = shadowOf(activity).getResultIntent().getParcelableExtra("media_desc");
        Bitmap result = BitmapFactory.decodeFile(cropped.path);
        // The side is min(120, 80) = 80, the photo's height, for both width and height.
        assertEquals(80, result.getWidth());
        assertEquals(80, result.getHeight());
    }
}
