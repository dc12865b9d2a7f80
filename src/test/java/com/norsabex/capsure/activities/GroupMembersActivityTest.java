/*
 * Exercises the members screen and the "Choose a new admin" screen against the test backend. Each
 * test builds a board owned by the signed-in user, adds other accounts through the service, and
 * copies groups and members into DataManager. It then passes a GroupViewModel to the screen
 * through FlowManager.Arguments.store under "group". Screens are driven by their visible words.
 * When one screen starts another, the test builds the next screen from the captured intent, and
 * any result is handed back by hand in the lifecycle order the system uses. Outcomes are read back
 * from the service rather than from the screens.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.views.models.GroupViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void theOwnerSeesTheMembersAndRemovesOne() {
        // Each extra account is created by signing in and then logging out, because addGroupMember
        // needs its userId. The last sign-in leaves the owner as the current session.
        User bob = TestSupport.signIn("bob");
        DataManager data = DataManager.getInstance();
        data.logOut();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        await(data.getService().addGroupMember(bob.userId, board));
        // GroupViewModel.load reads from data, so groups and members are refreshed from the
        // service after the member was added.
        data.setGroups(await(data.getService().getUserGroups()).items);
        data.setUsers(await(data.getService().getGroupMembers()).items);

        Intent intent = new Intent().putExtra("group",
                FlowManager.Arguments.store(GroupViewModel.load(board.groupId, data)));
        GroupMembersActivity activity = screens.show(GroupMembersActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        // The row can only be tapped once it is shown, so the test waits for the member's name
        // before looking for "Remove".
        TestSupport.idleUntil(() -> MainActivityTest.findText(root, "bob") != null);
        // the owner's action on another member's row is "Remove"
        MainActivityTest.findText(root, "Remove").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The board starts with two members, the owner and one other, and drops to one after
        // removal. get(0) relies on the owner having only this board.
        TestSupport.idleUntil(() -> await(data.getService().getUserGroups()).items.get(0).memberIds.size() == 1);
    }

    @Test
    public void theOwnerHandsTheBoardOverAndLeaves() {
        User bob = TestSupport.signIn("bob");
        DataManager data = DataManager.getInstance();
        data.logOut();
        User carl = TestSupport.signIn("carl");
        data.logOut();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        await(data.getService().addGroupMember(bob.userId, board));
        await(data.getService().addGroupMember(carl.userId, board));
        data.setGroups(await(data.getService().getUserGroups()).items);
        data.setUsers(await(data.getService().getGroupMembers()).items);

        Intent intent = new Intent().putExtra("group",
                FlowManager.Arguments.store(GroupViewModel.load(board.groupId, data)));
        // This is built with a Robolectric controller instead of screens.show so the test keeps
        // the controller and can pause and resume it around the chooser screen.
        ActivityController<GroupMembersActivity> list = Robolectric.buildActivity(GroupMembersActivity.class, intent).setup();
        GroupMembersActivity members = list.get();
        View root = members.getWindow().getDecorView();
        TestSupport.idleUntil(() -> MainActivityTest.findText(root, "Make admin") != null);
        // the owner's own row: "Make admin" opens "Choose a new admin"
        MainActivityTest.findText(root, "Make admin").performClick();
        // The started intent is used twice: to build LeaveGroupActivity, and as the key for
        // receiveResult.
        Intent chooseIntent = shadowOf(members).getNextStartedActivity();
        list.pause();
        ActivityController<LeaveGroupActivity> chooser = Robolectric.buildActivity(LeaveGroupActivity.class, chooseIntent).setup();
        View chooseRoot = chooser.get().getWindow().getDecorView();
        chooseAndLeave(chooseRoot, "carl");
        TestSupport.idleUntil(chooser.get()::isFinishing);
        // as the system does: the finished screen pauses, its result comes back, then it goes away
        chooser.pause();
        // receiveResult finds the request that started chooseIntent and delivers the chooser's
        // result code and data to the members screen, as the system would after the chooser
        // finishes.
        shadowOf(members).receiveResult(chooseIntent, shadowOf(chooser.get()).getResultCode(), shadowOf(chooser.get()).getResultIntent());
        list.resume();
        chooser.stop().destroy();

        // no longer the admin, the leaver's own row reads "Leave"
        TestSupport.idleUntil(() -> TestSupport.views(root, TextView.class).stream().anyMatch(v -> v.getText().toString().equals("Leave")));
        // This is an exact text match, whereas findText would also accept any text that merely
        // contains "Leave".
        TestSupport.views(root, TextView.class).stream().filter(v -> v.getText().toString().equals("Leave")).findFirst().get().performClick();
        Intent leaveIntent = shadowOf(members).getNextStartedActivity();
        list.pause();
        // No result is fed back from this screen, since the members screen is destroyed once
        // leaving completes.
        LeaveGroupActivity leave = screens.show(LeaveGroupActivity.class, leaveIntent);
        MainActivityTest.findText(leave.getWindow().getDecorView(), "Leave").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Leaving takes two dialogs: a confirmation whose positive button sends the request, then
        // a notice naming the board, which is dismissed before the screen finishes.
        TestSupport.idleUntil(() -> MainActivityTest.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You left Family.") != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(leave::isFinishing);
        list.stop().destroy();

        // The leaver has lost the board both in the local DataManager cache and on the service.
        assertNull(data.findGroup(board.groupId));
        assertTrue(await(data.getService().getUserGroups()).items.isEmpty());
        data.logOut();
        // Reading the board as the chosen admin shows that ownership moved to them. Two members
        // remain because three were present and only the old owner left.
        NotificationsActivityTest.logIn("carl");
        Group handed = await(data.getService().getUserGroups()).items.get(0);
        assertEquals(carl.userId, handed.ownerId);
        assertEquals(2, handed.memberIds.size());
    }

    @Test
    public void aFailedHandOverShowsTheErrorAndKeepsTheScreen() {
        User carl = TestSupport.signIn("carl");
        DataManager data = DataManager.getInstance();
        data.logOut();
        TestSupport.signIn("amy");
        // addGroupMember returns the updated Group, so the model loaded below already lists the
        // new member.
        Group board = await(data.getService().addGroupMember(carl.userId, TestSupport.createBoard("Family")));
        data.setGroups(await(data.getService().getUserGroups()).items);
        data.setUsers(await(data.getService().getGroupMembers()).items);
        // With "change_admin" set to true, LeaveGroupActivity is opened directly as the admin
        // chooser, without going through the members screen.
        Intent intent = new Intent().putExtra("change_admin", true).putExtra("group",
                FlowManager.Arguments.store(GroupViewModel.load(board.groupId, data)));
        LeaveGroupActivity choose = screens.show(LeaveGroupActivity.class, intent);
        // carl leaves the board before the owner presses Leave
        data.logOut();
        NotificationsActivityTest.logIn("carl");
        // The member removes themself while the chooser still shows them from the model loaded
        // earlier. The session then switches back to the owner so the leave request comes from the
        // owner.
        await(data.getService().removeGroupMember(carl.userId, board));
        data.logOut();
        NotificationsActivityTest.logIn("amy");

        chooseAndLeave(choose.getWindow().getDecorView(), "carl");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal surfaces as this toast, and the chooser stays open so another member can be
        // picked.
        assertEquals("The new admin must be a member of this board.", ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());
    }

    /** Taps the member's row in "Choose a new admin", then Leave, which shows once one is chosen. */
    private static void chooseAndLeave(View root, String name) {
        View row = MainActivityTest.findText(root, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        TestSupport.idleUntil(() -> MainActivityTest.findText(root, "Leave") != null);
        MainActivityTest.findText(root, "Leave").performClick();
    }
}
