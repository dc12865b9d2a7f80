/*
 * Checks that a board's feed pages in more moments on scroll. Thirteen text moments are posted to
 * one board and the board is opened from the main screen. Scrolling the feed list to its last row
 * must then bring the item count to thirteen. The findText and find helpers walk the view tree
 * depth first and return the first match, or null.
 */
package com.norsabex.capsure.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.views.widgets.feed.FeedRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.norsabex.capsure.TestSupport.await;

@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aBoardFeedLoadsTheNextPageWhenTheListScrollsToItsEnd() {
        User amy = TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        // Thirteen is more than one page of ten, so the last three moments can only appear through
        // a second load.
        for (int i = 1; i <= 13; i++) {
            Moment moment = new Moment();
            moment.setType(Moment.Type.TEXT);
            moment.author = amy;
            moment.text = "Note " + i;
            await(DataManager.getInstance().getService().createMoment(moment, Collections.singletonList(board.groupId), null, null, null));
        }

        MainActivity activity = screens.show(MainActivity.class, null);
        View root = activity.getWindow().getDecorView();
        TestSupport.idleUntil(() -> findText(root, "Family") != null);
        ((View) findText(root, "Family").getParent()).performClick();
        // At least ten items must be present before the scroll, so the first page is in. The list
        // is looked up again on each check because it may not exist yet.
        TestSupport.idleUntil(() -> find(root, FeedRecyclerView.class) != null
                && find(root, FeedRecyclerView.class).getAdapter().getItemCount() >= 10);
        FeedRecyclerView list = find(root, FeedRecyclerView.class);
        // page one holds ten; the list asks for more as its last rows show

        list.scrollToPosition(12);
        // Exactly thirteen shows that the second page was added once, with no repeated items.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    static android.widget.TextView findText(View view, String text) {
        // A view that is not visible has its whole subtree skipped, and the search goes on with
        // its siblings.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return (android.widget.TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <V extends View> V find(View view, Class<V> type) {
        // Unlike findText, a hidden view of the wanted type is not returned, but its children are
        // still searched.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
