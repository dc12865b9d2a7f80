/*
 * Robolectric test of the blocked-users screen against the local backend. One account blocks
 * another through the service, the screen then lists the blocked account, and pressing the row's
 * button and confirming it lifts the block, which is checked on the server. TestSupport's rules
 * run the backend and close the screen around the test.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlockedUsersActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aBlockedUserIsListedAndUnblockedAfterConfirming() {
        User bob = TestSupport.signIn("bob");
        // Logging out before the second signIn keeps the two sessions apart; the first account
        // stays on the server so it can be blocked.
        DataManager.getInstance().logOut();
        TestSupport.signIn("amy");
        TestSupport.await(DataManager.getInstance().getService().blockUser(bob.userId));

        Activity activity = screens.show(BlockedUsersActivity.class, null);
        RecyclerView list = activity.findViewById(com.capsure.capsure.R.id.recycler_view);
        // The list fills asynchronously after its fetch, so the test waits for exactly one row.
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        assertTrue(TestSupport.views(list, TextView.class).stream().anyMatch(t -> t.getText().toString().contains("bob")));

        // The first Button in the list is taken as the row's unblock control; the positive button
        // of the newest dialog then confirms it.
        TestSupport.views(list, Button.class).get(0).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Either the row or its button going away ends the wait; the server check below decides
        // the outcome.
        TestSupport.idleUntil(() -> list.getChildCount() == 0 || TestSupport.views(list, Button.class).isEmpty());
        assertTrue(TestSupport.await(DataManager.getInstance().getService().getBlockedUsers()).items.isEmpty());
    }
}
