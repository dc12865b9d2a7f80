/*
 * Checks that the timeline screen opened for one board lists only the moments posted to that
 * board. The test signs in, creates two boards and posts one text moment to each through the
 * service. It then opens TimelineActivity with one board, wrapped in a GroupViewModel, stored
 * under the "group" extra. The text helper lays out the recycler lists before searching them, so
 * the test first waits for the expected text and then checks that the other board's text is
 * absent.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.views.models.GroupViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class TimelineActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aBoardsTimelineShowsThatBoardsMomentsOnly() {
        User amy = TestSupport.signIn("amy");
        Group work = TestSupport.createBoard("Work");
        Group family = TestSupport.createBoard("Family");
        // Both posts share one author, so on screen the two moments differ only in the board they
        // were sent to.
        post(amy, family, "Picnic in the park");
        post(amy, work, "Quarterly report");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                .putExtra("group", FlowManager.Arguments.store(new GroupViewModel(family, DataManager.getInstance())));
        TimelineActivity activity = screens.show(TimelineActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        // The wait for the expected moment comes first; checking for the absent one straight away
        // could pass just because nothing had loaded yet.
        TestSupport.idleUntil(() -> text(root, "Picnic in the park"));

        assertFalse(text(root, "Quarterly report"));
    }

    private static void post(User author, Group board, String text) {
        Moment moment = new Moment();
        moment.setType(Moment.Type.TEXT);
        moment.author = author;
        moment.text = text;
        // Sends the moment to exactly one board, and await holds the test until the service call
        // completes, so the post exists before the screen opens.
        await(DataManager.getInstance().getService().createMoment(moment, Collections.singletonList(board.groupId), null, null, null));
    }

    private static boolean text(View root, String text) {
        for (RecyclerView list : TestSupport.views(root, RecyclerView.class)) {
            // A RecyclerView creates its rows only when laid out, so each list is measured and
            // laid out at a fixed 1080 by 1920 before the text views are collected; without this
            // no row text is found.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // Matching is by substring, so the text also counts when it sits inside a longer label.
        return TestSupport.views(root, TextView.class).stream().anyMatch(t -> t.getText().toString().contains(text));
    }
}
