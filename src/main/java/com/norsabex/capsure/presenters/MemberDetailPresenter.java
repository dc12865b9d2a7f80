/*
 * Shows which groups a given member belongs to and lets the current user add the member to a group
 * or remove the member's access. onViewCreated sorts the account's groups into three lists for the
 * view. Removal asks for confirmation, sends one request at a time and then flags the member as
 * not found in the host activity's profile presenter. setUser must be called before the view is
 * created, because the sorting reads the member's id.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.MemberDetailActivity;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.presenters.views.GroupsListView;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberDetailPresenter extends GroupMembersPresenter<GroupsListView> {
    private UserViewModel user;

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        ArrayList<GroupViewModel> admin_groups = new ArrayList<>();
        ArrayList<GroupViewModel> member_groups = new ArrayList<>();
        ArrayList<GroupViewModel> other_groups = new ArrayList<>();
        for (Group g : accountManager.getGroups()) {
            // Example: a group that contains the member and is owned by the current user goes to
            // admin_groups; if someone else owns it, it goes to member_groups. A group without the
            // member is listed in other_groups only if it is OPEN or owned by the current user;
            // all other groups are left out.
            if (g.memberIds.contains(user.userId)) {
                if (g.ownerId.equals(accountManager.getCurrentUserName())) {
                    admin_groups.add(new GroupViewModel(g, accountManager));
                } else {
                    member_groups.add(new GroupViewModel(g, accountManager));
                }
            } else {
                if (g.groupType == Group.Type.OPEN || g.ownerId.equals(accountManager.getCurrentUserName())) {
                    other_groups.add(new GroupViewModel(g, accountManager));
                }
            }
        }

        mView.showGroups(admin_groups, member_groups, other_groups);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    public void setUser(UserViewModel user) {
        this.user = user;
    }

    public UserViewModel getUser() {
        return user;
    }

    public void startNewBoard() {
        if (mView == null) return;

        if (accountManager.getUser().isStorageFull()) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("entry_point", "New Board When Limit");
            FlowManager.getInstance().startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MEMBERSHIP, args);

        } else {
            flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.GROUP_DATA);
        }
    }

    /**
     * Requires the host activity to be a MemberDetailActivity; returns null when no view is
     * attached.
     */
    public UserProfilePresenter getDetailView() {
        if(mView == null)
            return null;

        return ((MemberDetailActivity)mView.getHostActivity()).getPresenter();
    }

    /**
     * When confirmed is true, the member's access to the group is removed; otherwise inviteMember
     * is called for this member and group.
     */
    public void onGroupAction(GroupViewModel board, boolean confirmed) {
        if (confirmed) {
            deleteGroupConfirmed(board);
        } else {
            deleteGroup(board);
        }
    }

    private void deleteGroup(GroupViewModel board) {
        inviteMember(user, board);
    }

    private void deleteGroupConfirmed(final GroupViewModel board) {
        // Only the group owner may remove access, and everyone else gets an alert. The
        // confirmation message is filled in with the member's sortKey.
        if (accountManager.getCurrentUserName().equals(board.ownerId)) {
            String message = String.format(mView.getResources().getString(R.string.member_detail_confirm_remove_access_message), user.sortKey);

            popupManager.showConfirm(mView.getResources().getString(R.string.member_detail_confirm_remove_access_title),
                    message,
                    () -> removeAccessFromGroup(board));

        } else {
            popupManager.showAlert(
                    -1, R.string.message_info_group_members_no_rights_remove);
        }
    }

    private void removeAccessFromGroup(final GroupViewModel board) {
        onGroupDeleting(board);
    }

    private void onGroupDeleting(final GroupViewModel board) {
        // While a request is in flight (subscription set), repeated taps do nothing.
        if (subscription != null) {
            return;
        }
        popupManager.showProgress(R.string.message_progress_please_wait);

        this.subscription = dataService.removeGroupMember(user.userId, board.getGroup())
                .observeOn(dataService.getMainScheduler())
                .subscribe(group -> onMemberRemoved(board, group), this::handleThrowable);
    }

    private void onMemberRemoved(final GroupViewModel board, Group group) {
        // The profile presenter is flagged so that its goBack finishes with a true result; then
        // the stored group and its view model are refreshed from the server response.
        getDetailView().setUserNotFound(true);

        accountManager.updateGroup(group);
        board.bind(group, accountManager);
        mView.updateGroup(board);

        cancelRequests();
    }

    @Override
    protected void onGroupRemoved() {
        // Any group removal is treated as the member no longer being found.
        getDetailView().setUserNotFound(true);
    }
}
