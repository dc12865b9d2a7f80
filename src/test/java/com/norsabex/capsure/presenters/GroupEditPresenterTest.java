/*
 * Opens the edit screen through BoardListPresenter's menu handler, renames the board there and
 * saves. It then checks that the server and DataManager both hold the new name. The presenter
 * lookup and view searches come from GroupActionPresenterTest's static helpers.
 */
package com.norsabex.capsure.presenters;

import android.content.Intent;
import android.widget.EditText;

import com.capsure.capsure.R;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.GroupDataActivity;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.views.models.BoardViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing a board from its row menu: the edit screen saves the new name. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditPresenterTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void editingABoardFromItsMenuSavesTheNewName() {
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        MainActivity main = screens.show(MainActivity.class, null);
        BoardListPresenter boards = GroupActionPresenterTest.boardsPresenter(main);

        boards.onMenuItemSelected(R.id.menu_edit_group, new BoardViewModel(board, DataManager.getInstance()));
        // The edit action starts GroupDataActivity rather than showing a dialog. Its intent is
        // captured so that the same intent can be shown next.
        Intent edit = shadowOf(main).getNextStartedActivity();
        GroupDataActivity screen = screens.show(GroupDataActivity.class, edit);
        EditText name = GroupActionPresenterTest.firstEditText(screen.getWindow().getDecorView());
        // The first text field is filled in from the board the intent carried.
        assertEquals("Family", name.getText().toString());
        name.setText("Cousins");
        // The exact label must be visible, or findText returns null and the click throws.
        GroupActionPresenterTest.findText(screen.getWindow().getDecorView(), "Save board").performClick();

        // The screen finishes once it has saved, so the checks wait for that.
        TestSupport.idleUntil(screen::isFinishing);
        // The user owns only this board, so index 0 is the renamed one.
        assertEquals("Cousins", await(DataManager.getInstance().getService().getUserGroups()).items.get(0).groupName);
        // The local list was updated as well, not only the server's copy.
        assertEquals("Cousins", DataManager.getInstance().getGroups().get(0).groupName);
    }
}
