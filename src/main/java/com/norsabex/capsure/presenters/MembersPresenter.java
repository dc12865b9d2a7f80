/*
 * Builds member lists from the group's resolved members, one MemberViewModel each, sorted with
 * admins first. attachView also reloads the group when GroupViewModel.load cannot find it. Labels
 * and clicks go through the same ordered checks: whether the member is the current user, and
 * whether the current user owns the group. The group field, mView and flows such as loadGroup,
 * confirmDeleteGroup and confirmRemoveMember come from the base presenters.
 */
package com.norsabex.capsure.presenters;

import android.content.res.Resources;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.presenters.views.MembersView;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a group's members and routes member, invite, leave and delete actions.
 */
public class MembersPresenter extends GroupMembersPresenter
        implements MemberActionListener {

    // -----
    // Public interface
    // -----

    @Override
    public void takeView(Object view) {
        // Any view that is not a MembersView throws a ClassCastException here.
        attachView((MembersView) view);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Each time the view is created, the member list is rebuilt from the session, or the
        // screen closes.
        onGroupRemoved();
    }

    public void attachView(MembersView view) {
        // The base presenter stores the view before the group model is read.
        super.takeView(view);

        GroupViewModel model = getGroupModel();
        // Without a group model there is nothing to check or load.
        if (model == null) return;

        // check for memory consistency
        if (GroupViewModel.load(model.groupId, accountManager) == null) {
            // If GroupViewModel.load finds no stored copy for this group id, the group is fetched
            // again with loadGroup.
            loadGroup();
        }
    }

    @Override
    protected void onGroupRemoved() {
        // Closes the screen once the group is gone from the session. Otherwise it shows the sorted
        // members.
        if (mView == null) return;

        Group group = getGroupModel().getGroup();
        if (group == null) return; // no group

        // The lookup uses the session's group list, so a group no longer held there closes this
        // screen.
        if (accountManager.findGroup(group.groupId) == null) {
            flowManager.finishActivity(((MembersView) mView).getHostActivity());
        } else {
            ((MembersView) mView).showMembers(
                    toMemberViewModels(group.resolveMembers(accountManager)));
        }
    }

    /**
     * A null list gives an empty list, which is never sorted.
     */
    private List<MemberViewModel> toMemberViewModels(ArrayList<User> list) {
        ArrayList<MemberViewModel> memberList = new ArrayList<>();

        if (list != null) {
            for (User user : list) {
                // Every member model is built against the same group model and accountManager.
                memberList.add(new MemberViewModel(user, accountManager, getGroupModel()));
            }

            sortMembers(memberList);
        }

        return memberList;
    }

    private void sortMembers(List<MemberViewModel> list) {
        Collections.sort(list, (member1, member2) -> compareMembers(member1, member2));
    }

    /**
     * Admins sort first. The rest sort by fullName using case-sensitive String.compareTo.
     */
    private static int compareMembers(MemberViewModel member1, MemberViewModel member2) {
        // For example, "Zz" sorts before "aa", because 'Z' is 90 and 'a' is 97 in compareTo.
        return member1.isAdmin ? -1 : member2.isAdmin ? 1 :
                member1.fullName.compareTo(member2.fullName);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        destroy();
    }

    // -----
    // UseCases
    // -----

    public void onChanged() {
        if (mView == null) return;

        HashMap<String, Object> params = new HashMap<>();
        // The group model goes under the "group" key, just as for the leave and change-admin
        // screens.
        params.put("group", getGroupModel());

        // Invite, leave and change-admin screens all use request code 105.
        flowManager.startScreenForResult(((MembersView) mView).getHostActivity(),
                FlowManager.Screen.INVITE_MEMBERS, 105, params);
    }

    public void deleteOrLeaveGroup() {
        if (mView == null) return;

        GroupViewModel model = getGroupModel();
        // Owners are asked to confirm deleting the group. Other members go to the leave screen.
        if (model.isOwner()) {
            confirmDeleteGroup(model);
        }
        else {
            showLeaveGroup();
        }
    }

    private void showLeaveGroup() {
        if (mView == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("group", getGroupModel());

        flowManager.startScreenForResult(((MembersView) mView).getHostActivity(),
                FlowManager.Screen.LEAVE_GROUP, 105, params);
    }

    private void showChangeAdmin() {
        if (mView == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("group", getGroupModel());
        // Reuses the leave screen, with this flag set, for an owner handing over admin.
        params.put("change_admin", true);

        flowManager.startScreenForResult(((MembersView) mView).getHostActivity(),
                FlowManager.Screen.LEAVE_GROUP, 105, params);
    }

    // -----
    // Member action listener implementation
    // -----

    @Override
    public String getMemberActionLabel(MemberViewModel member) {
        // Labels come from the application context, so no attached view is needed.
        Resources resources = AppContext.getInstance().getResources();

        // The checks run in this order: current user, then owner viewing others, then group
        // membership, then view profile.
        if (member.isCurrentUser) {
            return resources.getString(getGroupModel().isOwner() ?
                    R.string.group_members_change_admin : R.string.group_members_leave);
        }
        else if (getGroupModel().isOwner()) {
            // An owner sees the same change or remove label for every other member.
            // onMemberClicked pairs that label with the removal confirm.
            return resources.getString(R.string.group_members_change_remove);
        }
        else if (member.belongsToGroup(group.groupId)) {
            // A non-owner sees the pending label for members whose belongsToGroup matches this
            // group's id. onMemberClicked ignores clicks on them.
            return resources.getString(R.string.group_members_request_pending);
        } else {
            return resources.getString(R.string.group_members_view_profile);
        }

    }

    @Override
    public void onMemberClicked(MemberViewModel member) {
        // The same branch order as getMemberActionLabel keeps each label matching its click
        // action.
        if (member.isCurrentUser) {
            // if this is the current member allow to leave the group via options
            if (getGroupModel().isOwner()) {
                showChangeAdmin();
            }
            else {
                showLeaveGroup();
            }
        }
        else if (getGroupModel().isOwner()) {
            // An owner clicking another member gets the removal confirm from the base presenter.
            confirmRemoveMember(member);
        } else {
            // For members matching the group id, the click does nothing.
            if (member.belongsToGroup(group.groupId)) {
                return;
            }

            // Throws a ClassCastException if the member is not a UserViewModel at runtime.
            onUserSelected((UserViewModel) member);
        }
    }

    @Override
    public void onMemberAction(MemberViewModel member) {
        // The action opens the profile whatever label is shown. Like onMemberClicked, it needs a
        // UserViewModel.
        onUserSelected((UserViewModel) member);
    }

    public void openEarnMembership() {
        if (mView == null) return;

        // This screen opens without a request code, so unlike the 105 screens no result comes back
        // here.
        flowManager.startScreenKeepingActivity(((MembersView) mView).getHostActivity(),
                FlowManager.Screen.EARN_MEMBERSHIP);
    }

    public boolean isCurrentUserAdmin() {
        // The answer comes from the session user's isPremium flag, not from any group role. The
        // session user must not be null.
        return accountManager.getUser().isPremium();
    }
}
