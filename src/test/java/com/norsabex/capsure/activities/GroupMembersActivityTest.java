package com.norsabex.capsure.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.views.models.GroupViewModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GroupMembersActivityTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void theOwnerSeesTheMembersAndRemovesOne() {
        User bob = TestSupport.signIn("bob");
        DataManager data = DataManager.getInstance();
        data.logOut2();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        await(data.getService().addGroupMember(bob.userId, board));
        data.setGroups(await(data.getService().getUserGroups()).items);
        data.setUsers(await(data.getService().getGroupMembers()).items);

        Intent intent = new Intent().putExtra("group",
                FlowManager.Arguments.store(GroupViewModel.load(board.groupId, data)));
        GroupMembersActivity activity = screens.show(GroupMembersActivity.class, intent);
        View root = activity.getWindow().getDecorView();
        TestSupport.idleUntil(() -> MainActivityTest.findText(root, "bob") != null);
        // the owner's action on another member's row is "Remove"
        MainActivityTest.findText(root, "Remove").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        TestSupport.idleUntil(() -> await(data.getService().getUserGroups()).items.get(0).memberIds.size() == 1);
    }
}
