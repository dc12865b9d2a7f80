/*
 * Robolectric tests that drive MainActivity against the test backend and screen rules. Each test
 * signs users in, builds a board through the service, then shows the main screen and polls with
 * idleUntil until DataManager or the view tree reflects that state. Taps are made by visible word.
 * assertOpens checks which activity a tap started, and the two text helpers search only the
 * visible part of a view tree.
 */
package com.norsabex.capsure.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void mainScreenLoadsTheBoardsAndContactsAndShowsTheBoards() {
        // Bob is signed in and then logged out only so that he exists as a user. Amy then signs in
        // and creates the board, so the screen runs as Amy.
        User bob = TestSupport.signIn("bob");
        DataManager data = DataManager.getInstance();
        data.logOut();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        await(data.getService().addGroupMember(bob.userId, board));
        // With both caches emptied, the size checks below can only pass once the screen has filled
        // them again.
        data.setGroups(new ArrayList<>());
        data.setUsers(new ArrayList<>());

        MainActivity activity = screens.show(MainActivity.class, null);
        // Amy's only contact is expected to be Bob, the one other member of her only board.
        TestSupport.idleUntil(() -> data.getGroups().size() == 1 && data.getUsers().size() == 1);

        assertEquals("Family", data.getGroups().get(0).groupName);
        assertEquals(bob.userId, data.getUsers().get(0).userId);
        TestSupport.idleUntil(() -> showsText(activity.getWindow().getDecorView(), "Family"));
    }

    @Test
    public void theHeaderAndABoardAreWorkedByTheirWords() {
        User amy = TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        Moment moment = new Moment();
        moment.setType(Moment.Type.TEXT);
        moment.author = amy;
        moment.text = "Picnic in the park";
        await(DataManager.getInstance().getService().createMoment(moment, Collections.singletonList(board.groupId), null, null, null));

        MainActivity activity = screens.show(MainActivity.class, null);
        View root = activity.getWindow().getDecorView();
        // The header words are tapped only after the board list has been drawn.
        TestSupport.idleUntil(() -> findText(root, "Family") != null);
        // Each assertOpens pops one intent from the started-activity queue, so every tap must
        // start exactly one screen for the later checks to line up.
        assertOpens(activity, root, "Notifications", NotificationsActivity.class);
        assertOpens(activity, root, "Search", SearchActivity.class);
        assertOpens(activity, root, "Profile", ProfileActivity.class);
        assertOpens(activity, root, "Create board", GroupDataActivity.class);

        TestSupport.tap(root, "Family");
        TestSupport.idleUntil(() -> findText(root, "Picnic in the park") != null);
        // Searching inside the board fragment's own view keeps words like "Post" from matching
        // text elsewhere in the window.
        View boardView = activity.getSupportFragmentManager().findFragmentByTag("BoardDetailFragment").getView();
        assertOpens(activity, boardView, "Post", MomentCaptureActivity.class);
        assertOpens(activity, boardView, "Members", GroupMembersActivity.class);
        // Chat opens a fragment rather than an activity, so it is checked by its fragment tag.
        TestSupport.tap(boardView, "Chat");
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ChatFragment") != null);
    }

    @Test
    public void anOwnerWhoSharesTheBoardMayLeaveItFromItsOptions() {
        User bob = TestSupport.signIn("bob");
        DataManager data = DataManager.getInstance();
        data.logOut();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        await(data.getService().addGroupMember(bob.userId, board));
        // Here the group cache is filled from the service with Amy's groups, which include the
        // shared board.
        data.setGroups(await(data.getService().getUserGroups()).items);

        MainActivity activity = screens.show(MainActivity.class, null);
        View root = activity.getWindow().getDecorView();
        TestSupport.idleUntil(() -> findText(root, "Family") != null);
        TestSupport.tap(root, "Family");
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("BoardDetailFragment") != null);
        TestSupport.tap(activity.getSupportFragmentManager().findFragmentByTag("BoardDetailFragment").getView(), "Board options");
        // The options menu shows in a popup window outside the activity's decor view, so its
        // content is taken from Robolectric's latest popup.
        View menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(showsText(menu, "Leave board"));
        assertTrue(showsText(menu, "Delete board"));
    }

    /**
     * Taps the view showing the word and checks that the next started intent names the expected
     * activity class.
     */
    private static void assertOpens(android.app.Activity from, View root, String word, Class<?> screen) {
        TestSupport.tap(root, word);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for the first visible TextView whose text contains the string. For
     * example, "Picnic" matches "Picnic in the park". A view that is not VISIBLE hides its whole
     * subtree, and null means no match.
     */
    static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Same walk as findText, but the text must equal the string exactly, so "Family" does not
     * match "Family board".
     */
    static boolean showsText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
