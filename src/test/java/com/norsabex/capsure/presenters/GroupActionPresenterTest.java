/*
 * Deletes a board by calling BoardListPresenter's menu handler directly, with no popup menu
 * involved, then clicks through the dialogs and checks both the server and DataManager. The
 * presenter is pulled out of the BoardsFragment by reflection. The static helpers here
 * (boardsPresenter, firstEditText, findText) are also used by GroupEditPresenterTest.
 */
package com.norsabex.capsure.presenters;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.capsure.capsure.R;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.fragments.BoardsFragment;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.views.models.BoardViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertTrue;

/** Deleting a board from its row menu: two confirmations, the server deletes it, the list follows. */
@RunWith(RobolectricTestRunner.class)
public class GroupActionPresenterTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void deletingABoardFromItsMenuAsksTwiceThenRemovesIt() {
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        MainActivity main = screens.show(MainActivity.class, null);
        BoardListPresenter boards = boardsPresenter(main);

        // The view model wraps the group that createBoard returned, so the presenter acts on the
        // board that exists on the server.
        boards.onMenuItemSelected(R.id.menu_delete_group, new BoardViewModel(board, DataManager.getInstance()));
        // Robolectric's latest dialog is the confirmation the menu action just showed.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a different dialog object, which is the second confirmation. Comparing by
        // identity stops the first dialog from matching again.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != first);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // After this click, the wait below looks for a new dialog that is an AlertDialog, so any
        // other kind of dialog shown meanwhile is passed over.
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // the server deletes it; the stored boards change when the "deleted" alert is dismissed
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != second
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The server list is already empty while the final alert is still up.
        assertTrue(await(DataManager.getInstance().getService().getUserGroups()).items.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the final alert is what empties the stored board list, and the wait holds
        // until it has.
        TestSupport.idleUntil(() -> DataManager.getInstance().getGroups().isEmpty());
    }

    /**
     * Reads the private mPresenter field declared on PresenterFragment, so the lookup is made on
     * that class and not on BoardsFragment. The main screen must already hold a BoardsFragment: if
     * none is found, reading the instance field from null throws. Reflection errors are rethrown
     * as AssertionError, so the test fails with the cause.
     */
    static BoardListPresenter boardsPresenter(MainActivity main) {
        BoardsFragment fragment = find(main.getSupportFragmentManager().getFragments());
        try {
            java.lang.reflect.Field field = com.norsabex.capsure.presenters.core.PresenterFragment.class.getDeclaredField("mPresenter");
            field.setAccessible(true);
            return (BoardListPresenter) field.get(fragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first: each fragment's child fragments are searched before its next sibling. Returns
     * null when the tree has no BoardsFragment.
     */
    private static BoardsFragment find(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof BoardsFragment) {
                return (BoardsFragment) fragment;
            }
            BoardsFragment found = find(fragment.getChildFragmentManager().getFragments());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first EditText in depth-first order. Unlike findText, it ignores visibility.
     */
    static EditText firstEditText(android.view.View view) {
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

    /**
     * Needs the whole text to match exactly, unlike the substring match in BoardListPresenterTest.
     * Invisible subtrees are skipped, and null means no match.
     */
    static android.widget.TextView findText(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
