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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MomentDetailActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    /** Opened by id, the moment loads under its board's name; its author deletes it from the menu. */
    @Test
    public void showsMomentAndDeletesIt() throws Exception {
        TestSupport.signIn("viewer");
        Group board = TestSupport.createBoard("Trips");
        ServicesManager service = DataManager.getInstance().getService();
        Moment moment = new Moment();
        moment.setType(Moment.Type.TEXT);
        moment.text = "At the lake";
        moment.author = DataManager.getInstance().getUser();
        Moment created = TestSupport.await(service.createMoment(moment, Collections.singletonList(board.groupId),
                null, PublishSubject.create(), PublishSubject.create()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class)
                .putExtra("moment_id", created.momentId);
        MomentDetailActivity activity = Robolectric.buildActivity(MomentDetailActivity.class, intent).setup().get();
        MomentDetailPresenter presenter = (MomentDetailPresenter) MomentDataActivityTest.field(activity, "mPresenter");
        TestSupport.idleUntil(() -> presenter.onChanged().getMoment() != null);
        assertEquals("At the lake", presenter.onChanged().getMoment().getMoment().text);
        assertEquals("Trips", ((android.widget.TextView) activity.getHeaderView().getTitleView()).getText().toString());

        // The header's menu (a support PopupMenu) hands its item to the presenter.
        presenter.onMenuItemSelected(com.capsure.capsure.R.id.menu_moment_detail_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(created.momentId, shadowOf(activity).getResultIntent().getStringExtra("moment_deleted"));
        assertTrue(TestSupport.await(service.getUserMoments(DataManager.getInstance().getCurrentUserName())).items.isEmpty());
    }
}
