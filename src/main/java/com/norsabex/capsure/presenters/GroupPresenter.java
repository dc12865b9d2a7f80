/*
 * Drives a group detail dialog for one group and one user. loadUserAndGroup must run first: it
 * fetches both in parallel, stores them in fields and fills the view. onChanged and leaveGroup
 * return early while group is null. onChanged either accepts a pending invitation or adds the
 * current user as a member, then opens the group's realtime channel. It then asks the main
 * presenter to reload groups, closes the dialog and finally records the group as pending. Any
 * error goes to the base handler and closes the dialog.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.GroupDetailView;
import com.capsure.capsure.R;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import rx.Observable;

public class GroupPresenter extends GroupActionPresenter<GroupDetailView> {
    private Group group;
    private User user;

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    public void onChanged() {
        if (mView == null || group == null) return;

        popupManager.showToastResource(R.string.message_progress_please_wait);
        Observable<Object> operation;
        // we need to do something different based on whether the user is invited or not...
        if (group.isInvited(accountManager.getCurrentUserName())) {
            // we can accept the invitation
            operation = dataService.answerGroupInvitation(group.groupId, accountManager.getCurrentUserName(), true);
        }
        else {
            // we are requesting an invitation
            operation = dataService.addGroupMember(accountManager.getCurrentUserName(), group)
                    .map(GroupPresenter::toGroupResult);
        }
        // Each emitted result opens the channel. onNext reloads groups and closes the dialog, and
        // only on completion does loadGroupDetails mark the group as pending.
        subscription = operation
                .flatMap((Object result) -> joinGroup(result))
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onGroupLeft, this::handleThrowable, this::loadGroupDetails);
    }

    private Observable<Boolean> joinGroup(Object result) {
        // The channel itself is dropped; mapping to true only signals that it exists.
        return dataService.getRealtimeService().getOrCreateChannel(group.groupId, true).map(channel -> true);
    }

    private void loadGroupDetails() {
        // The main presenter is reached through the host activity, which getMainActivity requires
        // to be a MainActivity.
        getMainActivity().setPendingGroupId(group.groupId);
    }

    // Widens the item type so both join paths share one observable type.
    private static Object toGroupResult(Group result) {
        return result;
    }

    public void leaveGroup() {
        if (mView == null || group == null) return;
        if (group.isInvited(accountManager.getCurrentUserName())) {
            popupManager.showToastResource(R.string.message_progress_please_wait);
            subscription = dataService.answerGroupInvitation(group.groupId, accountManager.getCurrentUserName(), false)
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(this::onGroupLeft, this::handleThrowable);
        }
        else {
           // Without an invitation there is nothing to decline on the server, so the groups reload
           // and the dialog closes at once.
           onGroupLeft(null);
        }
    }

    private void onGroupLeft(Object result) {
        getMainActivity().reloadGroups();
        mView.closeDialog();
    }

    private MainPresenter getMainActivity() {
        if (mView == null) return null;

        return ((MainActivity)mView.getHostActivity()).getPresenter();
    }

    public void loadUserAndGroup(String userId, String groupId) {
        // zip waits for one item from each request, so both fields are set before the main-thread
        // callback reads them.
        subscription = Observable.zip(dataService.getUser(userId), dataService.getGroup(groupId), this::storeUserAndGroup)
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onUserAndGroupLoaded, this::handleThrowable);
    }

    private Object storeUserAndGroup(User user, Group group) {
        this.user = user;
        this.group = group;
        // The emitted value is unused because the callback reads the stored fields.
        return null;
    }

    private void onUserAndGroupLoaded(Object error) {
        hideProgress();
        mView.setLoading(false);
        mView.setUser(new UserViewModel(user, accountManager));
        mView.setGroup(new GroupViewModel(group, accountManager));
    }

    @Override
    protected void handleThrowable(Throwable error) {
        super.handleThrowable(error);
        // The dialog is closed after the base handling for every error routed here, including
        // failed loads and joins.
        mView.closeDialog();
    }

}
