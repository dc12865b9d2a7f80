package com.norsabex.capsure.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.managers.upload.UploadManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.views.models.GroupViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentDataActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    /** A picked photo with a caption, posted to a board: the upload runs and the board's feed holds it. */
    @Test
    public void postsPhotoMomentToBoard() throws Exception {
        TestSupport.signIn("poster");
        Group board = TestSupport.createBoard("Family");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDataActivity.class)
                .putExtra("media_desc", new MediaItem2(MediaType.PHOTO, photo.getAbsolutePath()))
                .putExtra("moment_text", "First steps")
                .putExtra("group", FlowManager.Arguments.store(
                        GroupViewModel.load(board.groupId, DataManager.getInstance())));
        MomentDataActivity activity = Robolectric.buildActivity(MomentDataActivity.class, intent).setup().get();

        View post = (View) field(field(activity, "binding"), "btPost");
        post.performClick();
        TestSupport.idleUntil(() -> UploadManager.getInstance().findTasks(board.groupId).isEmpty());

        Moment posted = TestSupport.await(DataManager.getInstance().getService().getUserMoments(
                DataManager.getInstance().getCurrentUserName())).items.get(0);
        assertEquals("First steps", posted.text);
        assertEquals(board.groupId, posted.groups.get(0).groupId);
        assertNotNull(posted.mediaUrl);
        assertTrue(activity.isFinishing());
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // declared higher up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
