/*
 * Robolectric tests of commenting on moments against the local backend: posting, mentioning,
 * editing, deleting, starring, and an edit the server refuses. Each result is checked on the
 * server, not only on screen. Users, boards, moments and comments are set up directly through
 * ServicesManager, then the screens are opened through TestSupport.Screens and driven through
 * private fields read with MomentDataActivityTest.field. The detail field holds the
 * MomentDetailActivity that openComments opens, so shownComments and the starring test rely on
 * openComments having run first.
 */
package com.norsabex.capsure.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.views.models.CommentViewModel;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentDataActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /** A typed comment sent from the header lands on the moment, and its new hashtag is kept. */
    @Test
    public void postsTextComment() throws Exception {
        // The user has to be signed in before createBoard and postText, which read the current
        // user from DataManager.
        TestSupport.signIn("commenter");
        Group board = TestSupport.createBoard("Home");
        ServicesManager service = DataManager.getInstance().getService();
        Moment created = postText("Dinner", board);

        // The comment text comes in as an extra, so the test only has to press the header's send
        // action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDataActivity.class)
                .putExtra("moment_id", created.momentId)
                .putExtra("comment_text", "Looks great #yum");
        CommentDataActivity activity = screens.show(CommentDataActivity.class, intent);
        ((View) MomentDataActivityTest.field(activity.getHeaderView(), "rightActionView")).performClick();
        // Sending finishes the screen, so isFinishing marks the point after which the server is
        // checked.
        TestSupport.idleUntil(activity::isFinishing);

        List<Comment> comments = TestSupport.await(service.getComments(created.momentId)).items;
        assertEquals(1, comments.size());
        assertEquals("Looks great #yum", comments.get(0).text);
        // The hashtag has to reach the user's tag list, not only the comment text.
        assertTrue(DataManager.getInstance().getUserTags().contains("yum"));
    }
    /** An @username in a comment notifies that board member of the mention. */
    @Test
    public void mentionNotifiesMember() throws Exception {
        String bob = TestSupport.signIn("bob").userId;
        DataManager.getInstance().logOut();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Home");
        ServicesManager service = DataManager.getInstance().getService();
        // The second account joins the board by its userId so that a mention of it can produce a
        // notification.
        TestSupport.await(service.addGroupMember(bob, board));
        Moment created = postText("Dinner", board);

        CommentDataActivity activity = screens.show(CommentDataActivity.class, commentIntent(created.momentId)
                .putExtra("comment_text", "@bob come over"));
        // The current User object is kept so the wait can detect, by reference, the moment the
        // refresh replaces it.
        com.norsabex.capsure.models.User amy = DataManager.getInstance().getUser();
        ((View) MomentDataActivityTest.field(activity.getHeaderView(), "rightActionView")).performClick();
        // Posting finishes the screen and refreshes the author in the background.
        TestSupport.idleUntil(() -> activity.isFinishing() && DataManager.getInstance().getUser() != amy);

        // After switching sessions the activity feed belongs to the mentioned account, and the
        // mention is expected as the first item of page 0.
        logIn("bob");
        List<Notification> notes = TestSupport.await(service.getActivityPage(0)).items;
        assertEquals(Notification.Type.MENTION, notes.get(0).type);
        // The notification has to point back at the moment that was commented on.
        assertEquals(created.momentId, notes.get(0).meta.momentId);
    }

    /** Edit from an own comment's menu opens it in the comment screen; the new text is saved. */
    @Test
    public void editsOwnComment() throws Exception {
        TestSupport.signIn("amy");
        Moment created = postText("Dinner", TestSupport.createBoard("Home"));
        // Created through the service, so the comment already exists when the detail screen loads
        // its list.
        Comment comment = addComment(created.momentId, "Nice");
        MomentCommentsPresenter comments = openComments(created.momentId);

        // Choosing Edit starts the comment screen; Robolectric only records that start, so the
        // intent is taken and opened by hand.
        comments.onCommentMenuItemSelected(shownComments(created.momentId).get(0), R.id.menu_comment_context_edit);
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentDataActivity activity = screens.show(CommentDataActivity.class, edit);
        ((EditText) MomentDataActivityTest.field(MomentDataActivityTest.field(activity, "binding"), "commentEditText"))
                .setText("Very nice");
        ((View) MomentDataActivityTest.field(activity.getHeaderView(), "rightActionView")).performClick();
        TestSupport.idleUntil(activity::isFinishing);

        List<Comment> saved = TestSupport.await(DataManager.getInstance().getService().getComments(created.momentId)).items;
        assertEquals(1, saved.size());
        // The same commentId shows the comment was updated in place, and the size of 1 rules out a
        // second comment.
        assertEquals(comment.commentId, saved.get(0).commentId);
        assertEquals("Very nice", saved.get(0).text);
    }

    /** Delete from an own comment's menu, once confirmed, removes it and empties the shown list. */
    @Test
    public void deletesOwnComment() throws Exception {
        TestSupport.signIn("amy");
        Moment created = postText("Dinner", TestSupport.createBoard("Home"));
        addComment(created.momentId, "Oops");
        MomentCommentsPresenter comments = openComments(created.momentId);

        // Delete asks for confirmation first; the newest dialog's positive button confirms it, and
        // the adapter's list is then polled until it is empty.
        comments.onCommentMenuItemSelected(shownComments(created.momentId).get(0), R.id.menu_comment_context_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> shownComments(created.momentId).isEmpty());

        // The server is checked too, so a row removed only on screen would still fail the test.
        assertTrue(TestSupport.await(DataManager.getInstance().getService().getComments(created.momentId)).items.isEmpty());
    }

    /** The like toggle on a comment row stars it on the server, and a second tap takes the star back. */
    @Test
    public void starsAndUnstarsComment() throws Exception {
        String me = TestSupport.signIn("amy").userId;
        Moment created = postText("Dinner", TestSupport.createBoard("Home"));
        addComment(created.momentId, "Yum");
        openComments(created.momentId);
        ServicesManager service = DataManager.getInstance().getService();
        // detail was set by openComments just above; the comment rows live in its RecyclerView.
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view_comments);
        TestSupport.idleUntil(() -> list.getChildCount() > 0);
        // The like control is the first ToggleButton found depth-first in the first row.
        ToggleButton like = findToggle(list.getChildAt(0));

        like.performClick();
        // Polls the server until the signed-in user's id appears in starredBy, which means the
        // star request arrived.
        TestSupport.idleUntil(() -> starredBy(service, created.momentId).contains(me));
        // the row takes the server's answer before the next tap, which the app skips while the
        // comment it holds still shows the earlier state
        CommentViewModel row = ((com.norsabex.capsure.databinding.AudioPlayerBaseBinding)
                android.databinding.DataBindingUtil.getBinding(list.getChildAt(0))).getModel();
        TestSupport.idleUntil(() -> row.getComment().starredBy != null && row.getComment().starredBy.contains(me));
        like.performClick();
        // The second tap has to take the star back; the wait ends when the server no longer lists
        // the user.
        TestSupport.idleUntil(() -> !starredBy(service, created.momentId).contains(me));
    }

    /** Saving another member's comment is refused by the server; its message shows and the screen stays. */
    @Test
    public void refusedEditOfOthersComment() throws Exception {
        String bob = TestSupport.signIn("bob").userId;
        DataManager.getInstance().logOut();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Home");
        ServicesManager service = DataManager.getInstance().getService();
        TestSupport.await(service.addGroupMember(bob, board));
        Moment created = postText("Dinner", board);
        // One account writes the comment and the other then signs in to change it, so the server
        // sees an edit by someone who isn't the author.
        Comment comment = addComment(created.momentId, "Mine");
        logIn("bob");

        // Passing the comment under the comment extra, through FlowManager.Arguments.store, makes
        // this screen edit the existing comment, with comment_text as the new text.
        CommentDataActivity activity = screens.show(CommentDataActivity.class, commentIntent(created.momentId)
                .putExtra("comment", FlowManager.Arguments.store(new CommentViewModel(comment, DataManager.getInstance())))
                .putExtra("comment_text", "Changed"));
        ((View) MomentDataActivityTest.field(activity.getHeaderView(), "rightActionView")).performClick();
        // The refusal surfaces as a toast, so any toast text marks that the server's answer has
        // been handled.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // A refused save leaves the screen open and the server's text unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("Mine", TestSupport.await(service.getComments(created.momentId)).items.get(0).text);
    }

    /**
     * Set by openComments and read by shownComments and the starring test; null until openComments
     * runs.
     */
    private MomentDetailActivity detail;

    private MomentCommentsPresenter openComments(String momentId) throws Exception {
        detail = screens.show(MomentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MomentDetailActivity.class).putExtra("moment_id", momentId));
        // Waits until the adapter holds comments, so the presenter has loaded before a test
        // selects a menu item.
        TestSupport.idleUntil(() -> !shownComments(momentId).isEmpty());
        // The presenter is a private field of the page fragment, which is found by its tag and
        // read by reflection.
        return (MomentCommentsPresenter) MomentDataActivityTest.field(
                detail.getSupportFragmentManager().findFragmentByTag("MomentDetailPageFragment"), "mPresenter");
    }

    @SuppressWarnings("unchecked")
    private List<CommentViewModel> shownComments(String momentId) {
        try {
            Object page = detail.getSupportFragmentManager().findFragmentByTag("MomentDetailPageFragment");
            // The fragment or its adapter may not exist while the screen is still loading; both
            // cases give an empty list, so a polling caller keeps waiting.
            Object adapter = page != null ? MomentDataActivityTest.field(page, "mAdapter") : null;
            return adapter == null ? Collections.emptyList() : (List<CommentViewModel>) MomentDataActivityTest.field(adapter, "items");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ToggleButton findToggle(View view) {
        // Depth-first search that returns the first ToggleButton, or null when the subtree has
        // none.
        if (view instanceof ToggleButton) {
            return (ToggleButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ToggleButton found = findToggle(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> starredBy(ServicesManager service, String momentId) {
        // Reads the moment's first comment; the test that calls this posts exactly one.
        Comment comment = TestSupport.await(service.getComments(momentId)).items.get(0);
        // A comment that was never starred can come back with starredBy null, and an empty list
        // keeps the callers' contains checks working.
        return comment.starredBy != null ? comment.starredBy : Collections.emptyList();
    }

    private static Intent commentIntent(String momentId) {
        return new Intent(RuntimeEnvironment.getApplication(), CommentDataActivity.class).putExtra("moment_id", momentId);
    }

    private static Moment postText(String text, Group board) {
        Moment moment = new Moment();
        moment.setType(Moment.Type.TEXT);
        moment.text = text;
        moment.author = DataManager.getInstance().getUser();
        // The moment is posted only to the given board's groupId.
        return TestSupport.await(DataManager.getInstance().getService().createMoment(moment,
                Collections.singletonList(board.groupId), null, PublishSubject.create(), PublishSubject.create()));
    }

    private static Comment addComment(String momentId, String text) {
        Comment comment = new Comment();
        comment.momentId = momentId;
        comment.text = text;
        // Authored under the current user name, so the edit and delete tests find it among the
        // user's own comments.
        return TestSupport.await(DataManager.getInstance().getService().createComment(
                DataManager.getInstance().getCurrentUserName(), comment, new ArrayList<>(), null));
    }

    private static void logIn(String name) {
        DataManager data = DataManager.getInstance();
        // Signs in to an existing account with the email and password that TestSupport.signIn
        // builds from the same name, without registering again.
        data.logOut();
        RegisterRequest request = new RegisterRequest();
        request.email = name + "@example.com";
        request.password = "secret123";
        com.norsabex.capsure.models.PushRegistration session = TestSupport.await(data.getService().login(request));
        data.setSession(session);
        data.setUser(TestSupport.await(data.getService().getUser(session.userId)));
    }
}
