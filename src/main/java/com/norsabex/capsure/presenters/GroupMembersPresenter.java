/*
 * Shared presenter for screens that list a group's members. It holds the group view model, routes
 * member taps to the profile or member detail screen, and runs the confirm-then-call flows for
 * leaving, removing and inviting. Leave and remove both go through removeFromGroup, whose success
 * shows an acknowledgement and then reloadMembers. reloadMembers refetches the user's groups and
 * either reloads the model or goes back when the group no longer exists. Calls are stored in
 * subscription, which their final success handlers clear, and subclasses react through
 * onGroupRemoved.
 */
package com.norsabex.capsure.presenters;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class GroupMembersPresenter<T extends BaseView> extends GroupActionPresenter<T> implements UserSelectionListener {

    /**
     * Cleared when the view is destroyed; after any setGroup call it is non-null.
     */
    protected GroupViewModel group;

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        group = null;
    }

    /**
     * A null argument is replaced by a blank model with the primary color and an empty name, so
     * callers can always read getGroupModel().name and groupId.
     */
    public void setGroup(GroupViewModel group) {
        if (group == null) {
            group = new GroupViewModel();
            group.color.set(AppContext.getInstance().getColor(R.color.colorPrimary));
            group.name.set("");
        }
        this.group = group;
    }

    /**
     * True only for a saved group; the blank model from setGroup(null) has no groupId.
     */
    public boolean hasGroup() {
        return this.group != null && this.group.groupId != null;
    }

    public void loadGroup() {
        // Reads the id from the current model, so setGroup must have run first; the model is then
        // rebuilt from the account manager's data, or reset to blank when there is no id.
        String groupId = getGroupModel().groupId;
        setGroup(groupId != null ? GroupViewModel.load(groupId, accountManager) : null);
    }

    @SuppressWarnings("WeakerAccess")
    public GroupViewModel getGroupModel() {
        return group;
    }

    @Override
    public void onUserSelected(UserViewModel user) {
        if (mView == null) {
            return;
        }

        if (user == null) {
            // Should not happen, but prevent it explicitly
            return;
        }

        // Tapping yourself opens your own profile instead of member detail.
        if (accountManager.getCurrentUserName().equals(user.userId)) {
            flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.PROFILE);
        } else {
            // Go to member details
            HashMap<String, Object> params = new HashMap<>();
            params.put("member", user);
            // The group is passed only when it has an id, so member detail gets no group for the
            // blank model.
            if (group != null && group.groupId != null) {
                params.put("group", group);
            }

            // Request code 105 identifies this result when member detail returns.
            flowManager.startScreenForResult(mView.getHostActivity(), FlowManager.Screen.MEMBER_DETAIL, 105, params);
        }
    }

    /**
     * Removes the current user from the group, but only after the user confirms; cancel does
     * nothing.
     */
    protected void confirmLeaveGroup() {
        final Resources res = mView.getResources();
        popupManager.showConfirm(
                res.getString(R.string.leave_group_confirm_title),
                res.getString(R.string.leave_group_confirm_message),
                res.getString(R.string.leave_group_confirm),
                res.getString(R.string.global_cancel),
                // Confirm leave
                () -> leaveGroup(res),
                null);
    }

    private void leaveGroup(final Resources res) {
        // Get current user id to pass to method
        String userId = accountManager.getCurrentUserName();

        // The acknowledgement text is built now, with the group name as it stands before the
        // removal.
        String ackMessage = res.getString(R.string.leave_group_confirmed, getGroupModel().name.get());

        removeFromGroup(userId, ackMessage);
    }

    /**
     * Only the group owner may remove members; anyone else gets an info alert and no call is made.
     */
    protected void confirmRemoveMember(MemberViewModel member) {
        if (member.isCurrentUser) {
            // Shouldn't happen, but check it anyway
            return;
        }

        // Only owner can remove group members
        if (accountManager.getCurrentUserName().equals(group.ownerId)) {
            final Resources res = mView.getResources();
            popupManager.showConfirm(
                    res.getString(R.string.group_members_remove_member_title),
                    Html.fromHtml(String.format(res.getString(R.string.group_members_remove_member_message),
                            member.fullName)),
                    res.getString(R.string.group_members_remove_member_confirm),
                    res.getString(R.string.global_cancel),
                    // Remove user on confirm
                    () -> removeMember(member, res),
                    null);
        } else {
            popupManager.showAlert(-1, R.string.message_info_group_members_no_rights_remove);
        }
    }

    private void removeMember(MemberViewModel member, Resources res) {
        String ackMessage = res.getString(R.string.group_members_remove_member_confirmed, member.fullName, getGroupModel().name.get());

        removeFromGroup(member.userId, ackMessage);
    }

    /**
     * Does nothing when there is no backing Group, so the blank model never reaches the server.
     */
    private void removeFromGroup(String userId, String ackMessage) {
        Group group = null;
        if (this.group != null) {
            group = this.group.getGroup();
        }
        if (group != null) {
            // Delete models
            popupManager.showProgress(R.string.message_progress_please_wait);
            // The progress dialog shown above is expected to close through the later flow or
            // handleThrowable.
            subscription = dataService.removeGroupMember(userId, group)
                    .compose(dataService.applySchedulers())
                    .subscribe(updatedGroup -> forwardToGroup(ackMessage, updatedGroup), this::handleThrowable);
        }
    }

    /**
     * On success the acknowledgement is shown; subscription stays set until reloadMembers replaces
     * it.
     */
    private void forwardToGroup(String ackMessage, Group updatedGroup) {
        showGroupConfirm(updatedGroup, ackMessage);
    }

    /**
     * With a message, the members are reloaded only after the user dismisses the alert; with null,
     * they are reloaded at once.
     */
    protected void showGroupConfirm(final Group group, String ackMessage) {
        if (ackMessage != null) {
            // Show this alert when finished successfully
            popupManager.showAlert(
                    AppContext.getInstance().getString(R.string.global_confirmation),
                    ackMessage,
                    () -> confirmDeleteGroup(group));
        } else {
            reloadMembers(group);
        }

    }

    private void confirmDeleteGroup(Group group) {
        reloadMembers(group);
    }

    /**
     * It shows progress on the main thread, then refetches the group
     * list, and the result decides between reloading and going back. The call is stored in
     * subscription.
     */
    public void reloadMembers(final Group group) {
        // Posted to the main looper so that the progress dialog is shown on the UI thread whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(this::showBlockingProgress);

        subscription = dataService.getUserGroups()
                .compose(dataService.applySchedulers())
                .subscribe(userGroups -> onGroupDeleted(group, userGroups), this::handleThrowable);
    }

    private void showBlockingProgress() {
        // Block the UI while the call runs
        popupManager.showProgress(R.string.message_progress_please_wait);
    }

    /**
     * Clears the stored subscription, then stores the fresh list. If the
     * group is still listed, the model is reloaded; if it is gone, the screen goes back.
     */
    private void onGroupDeleted(Group group, PagedResponse userGroups) {
        // Clearing first lets a new call start from onGroupRemoved or the screen reached through
        // goBack.
        clearSubscription();
        accountManager.setGroups(userGroups.items);
        if (group != null) {
            // findGroup searches the list just stored, so this tells whether the removal deleted
            // the whole group, as happens when the last member leaves.
            if (accountManager.findGroup(group.groupId) != null) {
                // Still there
                loadGroup();
                // loadGroup runs before the hook, so subclasses see the refreshed model.
                onGroupRemoved();
            } else {
                // Group no longer exists, go back
                goBack();
            }
        } else {
            // Without a group there is nothing to look up, and only the hook runs.
            onGroupRemoved();
        }
    }

    /**
     * Checks run in order: already a member gives an alert, already invited gives a resend offer,
     * and otherwise view rights are checked before the connect confirmation.
     */
    protected void inviteMember(final UserViewModel user, final GroupViewModel group) {
        if (group.hasMember(user.userId)) {
            popupManager.showAlert(-1, R.string.message_info_group_members_already_member);
            return;
        }
        // The first button only closes the dialog; the second withdraws the invite and sends it
        // again.
        if (user.belongsToGroup(group.groupId)) {
            // Already invited
            popupManager.showConfirm(
                    R.string.message_info_group_members_already_invited_title,
                    R.string.message_info_group_members_already_invited,
                    R.string.global_ok,
                    R.string.message_info_group_members_already_invited_resend,
                    GroupMembersPresenter::doNothing,
                    // Resend invitation
                    () -> resendInvite(user, group));
        } else {
            // A group the user cannot view cannot take new members; this check is reached only for
            // users who are not yet invited.
            if (!group.canView()) {
                popupManager.showAlert(-1, R.string.message_info_group_members_no_rights_add);
                return;
            }

            popupManager.showConfirm(
                    mView.getHostActivity().getString(R.string.message_confirm_connect_and_add_title),
                    String.format(mView.getHostActivity().getString(R.string.message_confirm_connect_and_add), user.fullName),
                    () -> sendConnectRequest(user, group));
        }
    }

    private void resendInvite(final UserViewModel member, final GroupViewModel group) {
        sendInvite(member, group, true);
    }

    private void sendConnectRequest(final UserViewModel member, final GroupViewModel group) {
        sendInvite(member, group, false);
    }

    private void sendInvite(final UserViewModel member, final GroupViewModel group, boolean isResend) {

        // A set subscription means a call is in flight, so a second tap is ignored instead of
        // sending twice.
        if (subscription != null || mView == null) {
            return;
        }
        // Thrown before the progress dialog opens, so no dialog is left open.
        if (member.userId == null) {
            throw new IllegalArgumentException("Trying to send friend request to user without id_, nor email address nor facebook_userid.");
        }

        popupManager.showProgress(R.string.message_progress_please_wait);

        // A resend first withdraws the old invitation, and flatMap then sends the new one; a first
        // invite starts from a single null item so that the same chain can be used.
        Observable observable = isResend ? dataService.withdrawGroupInvitation(member.userId, group.getGroup()) : Observable.just((Object) null);
        subscription = observable
                .flatMap((Func1<Object, Observable>) o -> createConnection(member, group, o))
                .compose(dataService.applySchedulers())
                .subscribe(o -> onConnectSent(group, member, o), (Action1<Throwable>) this::handleThrowable);

    }

    /**
     * The upstream value is ignored; it only orders the invite after the withdrawal.
     */
    private Observable createConnection(UserViewModel member, GroupViewModel group, Object o) {
        return dataService.inviteGroupMember(member.userId, group.getGroup());
    }

    /**
     * Clearing first lets the user send another invite right away.
     */
    private void onConnectSent(GroupViewModel group, UserViewModel member, Object o) {
        clearSubscription();

        // Add user to group locally
        group.getGroup().inviteUser(member);
        // The locally changed group is written back so that other screens see the pending invite
        // without a reload.
        accountManager.updateGroup(group.getGroup());
        // The member's group ids are refreshed so a later inviteMember takes the already-invited
        // branch.
        member.loadGroupIds(accountManager);

        onGroupRemoved();

        popupManager.showAlert(
                mView.getResources().getString(R.string.message_ack_connect_request_sent_title),
                mView.getResources().getString(R.string.message_ack_connect_request_sent, member.fullName)
        );
    }

    /**
     * Empty hook; subclasses override it to refresh their lists after removals and invites.
     */
    @Override
    protected void onGroupRemoved() {
        // Override if necessary
    }

    /**
     * Used as the action for the dialog's close button.
     */
    private static void doNothing() {
        // Do nothing
    }
}
