/*
 * Drives the moment detail screen: loading a moment by id under its board's name, deleting it
 * through the menu's confirm dialog, editing its caption on the data screen, starring and
 * unstarring it, and leaving the screen open when the menu is tapped before anything has loaded.
 * Moments are created straight through the service with postText, the screen is opened with a
 * "moment_id" extra, and the tests wait on the presenter read from the private mPresenter field
 * until its moment is present. Results are checked on the server, not only on screen.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.MomentDetailPresenter;
import com.norsabex.capsure.services.ServicesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MomentDetailActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /** Opened by id, the moment loads under its board's name; its author deletes it from the menu. */
    @Test
    public void showsMomentAndDeletesIt() throws Exception {
        TestSupport.signIn("viewer");
        Group board = TestSupport.createBoard("Trips");
        ServicesManager service = DataManager.getInstance().getService();
        // The moment is created through the service, so only the detail screen is under test.
        Moment created = postText("At the lake", board);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class)
                .putExtra("moment_id", created.momentId);
        MomentDetailActivity activity = screens.show(MomentDetailActivity.class, intent);
        MomentDetailPresenter presenter = (MomentDetailPresenter) MomentDataActivityTest.field(activity, "mPresenter");
        // The presenter's onChanged() holds the loaded moment; it stays null until the server
        // answers.
        TestSupport.idleUntil(() -> presenter.onChanged().getMoment() != null);
        assertEquals("At the lake", presenter.onChanged().getMoment().getMoment().text);
        assertEquals("Trips", ((android.widget.TextView) activity.getHeaderView().getTitleView()).getText().toString());

        // The header's menu (a support PopupMenu) hands its item to the presenter.
        presenter.onMenuItemSelected(com.capsure.capsure.R.id.menu_moment_detail_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the latest dialog confirms the delete; the screen finishes once
        // the server call returns.
        TestSupport.idleUntil(activity::isFinishing);

        // The deleted moment's id comes back under "moment_deleted" with RESULT_OK, so the calling
        // screen can drop it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(created.momentId, shadowOf(activity).getResultIntent().getStringExtra("moment_deleted"));
        // The server side must hold no moments for the user afterwards.
        assertTrue(TestSupport.await(service.getUserMoments(DataManager.getInstance().getCurrentUserName())).items.isEmpty());
    }
    /** Edit from the menu opens the moment's data screen; a new caption saved there reaches the server. */
    @Test
    public void editsMomentText() throws Exception {
        TestSupport.signIn("editor");
        Group board = TestSupport.createBoard("Trips");
        Moment created = postText("At the lake", board);
        MomentDetailActivity detail = open(created.momentId);
        MomentDetailPresenter presenter = (MomentDetailPresenter) MomentDataActivityTest.field(detail, "mPresenter");

        // Edit starts MomentDataActivity with the moment; its intent is taken from the detail
        // screen's shadow and launched.
        presenter.onMenuItemSelected(com.capsure.capsure.R.id.menu_moment_detail_edit);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        MomentDataActivity activity = screens.show(MomentDataActivity.class, edit);
        Object binding = MomentDataActivityTest.field(activity, "binding");
        ((android.widget.EditText) MomentDataActivityTest.field(binding, "mentionsInput")).setText("At the lake at dawn");
        ((android.view.View) MomentDataActivityTest.field(binding, "btPost")).performClick();
        // Polls the server with a fresh request each time until the saved caption is there.
        TestSupport.idleUntil(() -> "At the lake at dawn".equals(
                TestSupport.await(DataManager.getInstance().getService().getMoment(created.momentId)).text));
        assertTrue(activity.isFinishing());
    }

    /**
     * Creates a TEXT moment by the signed-in user on one board through the service and waits for
     * the created moment, which carries the id the tests open.
     */
    private static Moment postText(String text, Group board) {
        Moment moment = new Moment();
        moment.setType(Moment.Type.TEXT);
        moment.text = text;
        moment.author = DataManager.getInstance().getUser();
        return TestSupport.await(DataManager.getInstance().getService().createMoment(moment,
                Collections.singletonList(board.groupId), null, PublishSubject.create(), PublishSubject.create()));
    }

    /** The header's menu, tapped while the moment has not loaded (here it never does), keeps the screen and shows nothing. */
    @Test
    public void headerMenuWaitsForTheMoment() {
        // The id "missing" is never found, so the presenter's moment stays null when the header's
        // right action is tapped.
        TestSupport.signIn("viewer");
        MomentDetailActivity activity = screens.show(MomentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("moment_id", "missing"));
        activity.getHeaderView().getRightActionView().performClick();
        assertFalse(activity.isFinishing());
    }

    /**
     * Opens the detail screen for the id and returns only after the presenter holds the loaded
     * moment, so menu and toggle actions can act on it.
     */
    private MomentDetailActivity open(String momentId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class)
                .putExtra("moment_id", momentId);
        MomentDetailActivity activity = screens.show(MomentDetailActivity.class, intent);
        MomentDetailPresenter presenter = (MomentDetailPresenter) MomentDataActivityTest.field(activity, "mPresenter");
        TestSupport.idleUntil(() -> presenter.onChanged().getMoment() != null);
        return activity;
    }

    /** The like toggle stars the moment on the server, and a second tap takes the star back. */
    @Test
    public void starsAndUnstarsMoment() throws Exception {
        // The signed-in user's id is the entry expected in the moment's starredBy list.
        String me = TestSupport.signIn("liker").userId;
        Moment created = postText("Sunset", TestSupport.createBoard("Trips"));
        MomentDetailActivity activity = open(created.momentId);
        android.widget.ToggleButton like = (android.widget.ToggleButton) MomentDataActivityTest.field(
                MomentDataActivityTest.field(activity, "binding"), "likeToggle");
        ServicesManager service = DataManager.getInstance().getService();

        like.performClick();
        // The first tap must add the user to starredBy on the server.
        TestSupport.idleUntil(() -> starredBy(service, created.momentId).contains(me));
        // the screen takes the server's answer before the next tap, which the app skips while the
        // moment it holds still shows the earlier state
        Moment shown = ((MomentDetailPresenter) MomentDataActivityTest.field(activity, "mPresenter")).onChanged().getMoment().getMoment();
        // The presenter's held moment is polled by reference until it shows the star.
        TestSupport.idleUntil(() -> shown.starredBy != null && shown.starredBy.contains(me));
        assertTrue(like.isChecked());

        like.performClick();
        TestSupport.idleUntil(() -> !starredBy(service, created.momentId).contains(me));
        // The second tap removes the user on the server and unchecks the toggle.
        assertFalse(like.isChecked());
    }

    /**
     * Fetches the moment afresh; a null starredBy is treated as an empty list so contains checks
     * work on unstarred moments.
     */
    private static java.util.List<String> starredBy(ServicesManager service, String momentId) {
        Moment moment = TestSupport.await(service.getMoment(momentId));
        return moment.starredBy != null ? moment.starredBy : Collections.emptyList();
    }
}
