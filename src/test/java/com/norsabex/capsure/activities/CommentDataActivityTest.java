package com.norsabex.capsure.activities;

import android.content.Intent;
import android.view.View;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.services.ServicesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommentDataActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    /** A typed comment sent from the header lands on the moment, and its new hashtag is kept. */
    @Test
    public void postsTextComment() throws Exception {
        TestSupport.signIn("commenter");
        Group board = TestSupport.createBoard("Home");
        ServicesManager service = DataManager.getInstance().getService();
        Moment moment = new Moment();
        moment.setType(Moment.Type.TEXT);
        moment.text = "Dinner";
        moment.author = DataManager.getInstance().getUser();
        Moment created = TestSupport.await(service.createMoment(moment, Collections.singletonList(board.groupId),
                null, PublishSubject.create(), PublishSubject.create()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDataActivity.class)
                .putExtra("moment_id", created.momentId)
                .putExtra("comment_text", "Looks great #yum");
        CommentDataActivity activity = Robolectric.buildActivity(CommentDataActivity.class, intent).setup().get();
        ((View) MomentDataActivityTest.field(activity.getHeaderView(), "rightActionView")).performClick();
        TestSupport.idleUntil(activity::isFinishing);

        List<Comment> comments = TestSupport.await(service.getComments(created.momentId)).items;
        assertEquals(1, comments.size());
        assertEquals("Looks great #yum", comments.get(0).text);
        assertTrue(DataManager.getInstance().getUserTags().contains("yum"));
    }
}
