/*
 * Drives the new-moment screen end to end under Robolectric: a photo picked from the library or
 * taken with the camera is posted to two boards, a text moment is posted to two boards with a
 * month-and-year date, and an empty moment is refused. Each test signs in and creates boards
 * through TestSupport, opens screens through the Screens rule, and answers the board and date
 * pickers by feeding results straight into the activity's shadow. The helper post taps Post, waits
 * for UploadManager to finish, then reads the user's moments back from the service. The helpers
 * opened and field are package-visible and reused by the other screen tests.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.managers.upload.UploadManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.presenters.BoardListPresenterTest;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.models.GroupViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels and sizes, so the preview's drawable and height
 * can be checked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MomentDataActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * From a board's post button: the library's photo goes on with Next to the moment screen and
     * is posted to two boards; each board's copy has the uploaded picture.
     */
    @Test
    public void postsPickedPhotoToTwoBoards() throws Exception {
        TestSupport.signIn("poster");
        Group family = TestSupport.createBoard("Family");
        Group friends = TestSupport.createBoard("Friends");
        // Puts a photo in the device library so the Library tab has a first cell to tap.
        TestSupport.libraryHolds(40, 30);
        // The capture screen is opened with the intent the board list starts when Post is tapped
        // on the Friends board, so the moment stays tied to that board.
        MomentCaptureActivity capture = screens.show(MomentCaptureActivity.class,
                BoardListPresenterTest.tapPostOnBoard(screens, "Friends"));
        View root = capture.getWindow().getDecorView();
        // the Library tab, the library's photo, then the header's Next
        ((View) SignupFormActivityTest.find(root, "Library").getParent()).performClick();
        // The first RecyclerView under the capture screen is the library grid, and the first
        // ImageView of its first child is the photo cell.
        RecyclerView library = TestSupport.views(root, RecyclerView.class).get(0);
        TestSupport.views(library.getChildAt(0), ImageView.class).get(0).performClick();
        // Runs the queued main-thread work so the selection is registered before Next is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SignupFormActivityTest.find(root, "Next").performClick();
        // Waits for the app to start MomentDataActivity and then launches it with that same
        // intent, so the photo's extras carry over.
        MomentDataActivity activity = screens.show(MomentDataActivity.class, opened(MomentDataActivity.class));
        // the photo's preview shows it; the picture loader waits for the view to have a size
        ImageView preview = (ImageView) field(field(activity, "binding"), "avatarImage");
        // Each poll moves the main looper clock ahead 100 ms, which lets delayed loader callbacks
        // run until the drawable is set.
        TestSupport.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return preview.getDrawable() != null;
        });
        // Checks that the preview was laid out and visible, not only that a drawable was attached.
        assertTrue(preview.isShown() && preview.getHeight() > 0);
        TestSupport.tap(activity.getWindow().getDecorView(), "Choose boards");
        // Answers the board chooser the screen just started with RESULT_OK and both board ids
        // under "groups_id_list", as the chooser itself would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("groups_id_list", new ArrayList<>(Arrays.asList(family.groupId, friends.groupId))));
        List<Moment> posted = post(activity, family, friends);
        Set<String> boards = new HashSet<>();
        // Every copy must carry the first copy's media URL, so both boards share one uploaded
        // picture, and each copy names exactly one board.
        for (Moment moment : posted) {
            assertEquals(posted.get(0).mediaUrl, moment.mediaUrl);
            boards.add(moment.groups.get(0).groupId);
        }
        assertTrue(posted.get(0).mediaUrl.startsWith("moment/"));
        assertEquals(new HashSet<>(Arrays.asList(family.groupId, friends.groupId)), boards);
        // With the set check above, a count of 2 means one copy per board and no duplicate.
        assertEquals(2, posted.size());
    }

    /** Presses Post and answers the user's moments once every board's upload is done. */
    private static List<Moment> post(Activity activity, Group... boards) throws Exception {
        // Waits until no upload task is left for any given board; with no boards allMatch is true
        // at once. The moments are then read back from the service for the current user, not from
        // the screen.
        TestSupport.tap(activity.getWindow().getDecorView(), "Post");
        TestSupport.idleUntil(() -> Arrays.stream(boards)
                .allMatch(board -> UploadManager.getInstance().findTasks(board.groupId).isEmpty()));
        return TestSupport.await(DataManager.getInstance().getService().getUserMoments(
                DataManager.getInstance().getCurrentUserName())).items;
    }

    /** On a device with a camera, Take photo on the camera page takes the picture to the moment screen. */
    @Test
    public void takesPhotoOnCameraPage() throws Exception {
        TestSupport.signIn("poster");
        TestSupport.createBoard("Family");
        // A registered camera, the camera feature, the capture permissions and mounted external
        // storage are all set up before the capture screen opens, so the screen can offer and use
        // the camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsSet.MEDIA_CAPTURE.getPermissions());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MomentCaptureActivity capture = screens.show(MomentCaptureActivity.class,
                BoardListPresenterTest.tapPostOnBoard(screens, "Family"));

        SignupFormActivityTest.find(capture.getWindow().getDecorView(), "Take photo").performClick();
        // Reads the private camera field of the capture controller so its shadow can fire the
        // focus callback.
        Camera camera = (Camera) field(capture.getCaptureController(), "camera");
        // the lens focuses, and the camera takes the picture
        shadowOf(camera).invokeAutoFocusCallback(true, camera);

        // A successful focus leads to the picture being taken, and the media described under
        // "media_desc" in the next MomentDataActivity intent must be a photo.
        MediaItem2 taken = opened(MomentDataActivity.class).getParcelableExtra("media_desc");
        assertEquals(MediaType.PHOTO, taken.type);
    }

    /** A text moment sent to two boards with a month and year: each board gets its own copy dated so. */
    @Test
    public void postsTextMomentToTwoBoardsWithDate() throws Exception {
        TestSupport.signIn("poster");
        Group family = TestSupport.createBoard("Family");
        Group friends = TestSupport.createBoard("Friends");
        // The data screen is opened directly with a caption and the Family board, stored through
        // FlowManager.Arguments, skipping the capture screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDataActivity.class)
                .putExtra("moment_text", "Graduation")
                .putExtra("group", FlowManager.Arguments.store(
                        GroupViewModel.load(family.groupId, DataManager.getInstance())));
        MomentDataActivity activity = screens.show(MomentDataActivity.class, intent);
        Object binding = field(activity, "binding");

        TestSupport.tap(activity.getWindow().getDecorView(), "Choose boards");
        // The board chooser's intent is taken before its result is delivered, since receiveResult
        // matches on the started intent.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "groups_id_list", new ArrayList<>(Arrays.asList(family.groupId, friends.groupId))));
        ((View) field(binding, "layoutDate")).performClick();
        // The date picker is answered the same way; with this FlexibleDate the posted moments are
        // expected to have DateType.YEAR_MONTH.
        Intent datePicker = shadowOf(activity).getNextStartedActivity();
        // Calendar months count from zero, so Calendar.JUNE is used rather than 6; the time part
        // is midnight local time.
        Date june = new GregorianCalendar(2015, Calendar.JUNE, 1).getTime();
        shadowOf(activity).receiveResult(datePicker, Activity.RESULT_OK,
                new Intent().putExtra("date_flexible", new DateUtils.FlexibleDate(june, false, true)));
        List<Moment> posted = post(activity, family, friends);
        Set<String> boards = new HashSet<>();
        for (Moment moment : posted) {
            assertEquals("Graduation", moment.text);
            // The moment's date must equal the picked Date exactly, down to the millisecond.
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
        // Runs the click's posted work, including the toast.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The latest toast must be the no-media error string from the app's resources.
        assertEquals(activity.getString(com.capsure.capsure.R.string.moment_data_error_no_media),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The screen stays open and no upload task was queued for the board, so nothing was sent.
        assertFalse(activity.isFinishing());
        assertTrue(UploadManager.getInstance().findTasks(board.groupId).isEmpty());
    }

    /** The intent of the next screen of this type that the app opens, once it opens. */
    static Intent opened(Class<? extends Activity> type) {
        // A one-element array lets the lambda keep the last intent it popped.
        Intent[] next = new Intent[1];
        // Each poll pops the next intent the application started; intents for other screens, or
        // with no component, are dropped and the wait goes on until one targets the given class.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /**
     * Reads a field by name, even a private one, starting at the object's own class and walking up
     * through its superclasses, so a field declared in a subclass hides one of the same name
     * higher up. If no class declares it, NoSuchFieldException is thrown with the name.
     */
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
