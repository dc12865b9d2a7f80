package com.norsabex.capsure.activities;

import android.app.Activity;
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
import com.norsabex.capsure.utils.DateUtils;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentDataActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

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
        MomentDataActivity activity = screens.show(MomentDataActivity.class, intent);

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

    /** A text moment sent to two boards with a month and year: each board gets its own copy dated so. */
    @Test
    public void postsTextMomentToTwoBoardsWithDate() throws Exception {
        TestSupport.signIn("poster");
        Group family = TestSupport.createBoard("Family");
        Group friends = TestSupport.createBoard("Friends");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDataActivity.class)
                .putExtra("moment_text", "Graduation")
                .putExtra("group", FlowManager.Arguments.store(
                        GroupViewModel.load(family.groupId, DataManager.getInstance())));
        MomentDataActivity activity = screens.show(MomentDataActivity.class, intent);
        Object binding = field(activity, "binding");

        ((View) field(binding, "tvGroupAction")).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "groups_id_list", new ArrayList<>(Arrays.asList(family.groupId, friends.groupId))));
        ((View) field(binding, "layoutDate")).performClick();
        Intent datePicker = shadowOf(activity).getNextStartedActivity();
        Date june = new GregorianCalendar(2015, Calendar.JUNE, 1).getTime();
        shadowOf(activity).receiveResult(datePicker, Activity.RESULT_OK,
                new Intent().putExtra("date_flexible", new DateUtils.FlexibleDate(june, false, true)));
        ((View) field(binding, "btPost")).performClick();
        TestSupport.idleUntil(() -> UploadManager.getInstance().findTasks(family.groupId).isEmpty()
                && UploadManager.getInstance().findTasks(friends.groupId).isEmpty());

        List<Moment> posted = TestSupport.await(DataManager.getInstance().getService().getUserMoments(
                DataManager.getInstance().getCurrentUserName())).items;
        Set<String> boards = new HashSet<>();
        for (Moment moment : posted) {
            assertEquals("Graduation", moment.text);
            assertEquals(june, moment.date);
            assertEquals(Moment.DateType.YEAR_MONTH, moment.getDateType());
            boards.add(moment.groups.get(0).groupId);
        }
        assertEquals(new HashSet<>(Arrays.asList(family.groupId, friends.groupId)), boards);
        assertEquals(2, posted.size());
    }

    /** A moment with neither media nor text is refused with a message, and nothing is posted. */
    @Test
    public void refusesEmptyMoment() throws Exception {
        TestSupport.signIn("poster");
        Group board = TestSupport.createBoard("Family");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDataActivity.class)
                .putExtra("group", FlowManager.Arguments.store(
                        GroupViewModel.load(board.groupId, DataManager.getInstance())));
        MomentDataActivity activity = screens.show(MomentDataActivity.class, intent);

        ((View) field(field(activity, "binding"), "btPost")).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(activity.getString(com.capsure.capsure.R.string.moment_data_error_no_media),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(UploadManager.getInstance().findTasks(board.groupId).isEmpty());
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
