/*
 * Robolectric tests of a file shared into the app from another app. shareToTheApp sends an
 * ACTION_SEND intent to MainActivity and follows the activities it starts until it finds the
 * intent for MomentFromSharingActivity. Each test then shows that screen and waits until it is
 * finishing. The photo test checks the moment screen it starts next, and the video test makes
 * reading the copied file fail and checks the toast.
 */
package com.norsabex.capsure.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.utils.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics make Bitmap.compress write real JPEG data for the photo test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentFromSharingActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /** A photo sent from another app reaches the main screen, then the new-moment screen for the only board. */
    @Test
    public void sharedPhotoOpensNewMomentForTheBoard() throws Exception {
        TestSupport.signIn("sharer");
        Group board = TestSupport.createBoard("Family");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The 60 by 40 image only needs to yield a non-empty JPEG file.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MomentFromSharingActivity activity = screens.show(MomentFromSharingActivity.class, shareToTheApp("image/jpeg", photo));
        TestSupport.idleUntil(activity::isFinishing);
        Intent moment = shadowOf(activity).getNextStartedActivity();
        assertEquals(MomentDataActivity.class.getName(), moment.getComponent().getClassName());
        MediaItem2 media = moment.getParcelableExtra("media_desc");
        assertEquals(MediaType.PHOTO, media.type);
        // The media path points to the screen's copy of the photo, which must hold data.
        assertTrue(new File(media.path).length() > 0);
        assertNotNull(moment.getExtras().get("group"));
    }

    /** A shared video that can't be read ends with its message, and the screen closes. */
    @Test
    public void anUnreadableSharedVideoSaysSoAndCloses() throws Exception {
        TestSupport.signIn("sharer");
        TestSupport.createBoard("Family");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Three bytes form a file that is not a readable video.
            out.write(new byte[] {1, 2, 3});
        }
        Intent sharing = shareToTheApp("video/mp4", video);
        // the copy the screen makes of the video, named by the time within the next minute, is corrupt
        File copies = FileUtils.getExternalFile(RuntimeEnvironment.getApplication(), "capture", "copy").getParentFile();
        // One failing path is registered for each millisecond from now to now + 59999, 60000 in
        // all, because the exact timestamp in the copy's name is not known here.
        for (long now = System.currentTimeMillis(), time = now; time < now + 60000; time++) {
            ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(copies, "temp_video_" + time).getAbsolutePath()),
                    new IllegalArgumentException("corrupt video"));
        }

        MomentFromSharingActivity activity = screens.show(MomentFromSharingActivity.class, sharing);
        TestSupport.idleUntil(activity::isFinishing);
        // The toast shows the exception's own message.
        assertEquals("corrupt video", ShadowToast.getTextOfLatestToast());
    }

    /** Sends the file to the app from another app, and returns what the main screen starts for it. */
    private Intent shareToTheApp(String type, File file) {
        // Write permission is granted before the main screen starts, so storage access counts as
        // already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        MainActivity main = screens.show(MainActivity.class, send);
        Intent sharing = shadowOf(main).getNextStartedActivity();
        // A new user is shown the welcome pages first.
        while (!sharing.getComponent().getClassName().equals(MomentFromSharingActivity.class.getName())) {
            // Intents are popped until the sharing one appears. If none was started, the queue
            // returns null and the test fails there.
            sharing = shadowOf(main).getNextStartedActivity();
        }
        return sharing;
    }
}
