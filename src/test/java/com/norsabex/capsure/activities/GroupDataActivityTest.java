/*
 * Drives the board-creation screen through its view tree: a signed-in user types a name into the
 * first text field and presses "Create board". The test then checks that the board reached the
 * service and that the main screen was started with that board's id. firstEditText is
 * package-private so other tests in the package can reuse the same search.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupDataActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void creatingABoardSavesItAndOpensItOnTheMainScreen() {
        TestSupport.signIn("amy");
        GroupDataActivity activity = screens.show(GroupDataActivity.class, null);
        View root = activity.getWindow().getDecorView();
        EditText name = firstEditText(root);
        name.setText("Cousins");
        // findText matches by substring and returns the first visible TextView in depth-first
        // order, so this taps the first view whose text contains the words.
        MainActivityTest.findText(root, "Create board").performClick();

        // DataManager holding one group marks the save as finished; the service is queried only
        // after that, so it reads what was stored.
        TestSupport.idleUntil(() -> DataManager.getInstance().getGroups().size() == 1);
        List<Group> onServer = await(DataManager.getInstance().getService().getUserGroups()).items;
        assertEquals("Cousins", onServer.get(0).groupName);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the id the server assigned, under "selected_group_id", so
        // the main screen can open the new board.
        assertEquals(onServer.get(0).groupId, next.getStringExtra("selected_group_id"));
    }

    /**
     * Depth-first, pre-order search that returns the view itself if it is an EditText, otherwise
     * the first match found among its children in index order, or null when the tree holds none.
     * For example, if a layout's first child subtree has no field and its second child holds one,
     * the first recursive call returns null and the second returns that field.
     */
    static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
