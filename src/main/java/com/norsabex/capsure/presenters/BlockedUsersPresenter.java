/*
 * Shows the current user's blocked users and lets them unblock one. Attaching a view starts a load
 * of the blocked list, which is turned into view models and shown on the main scheduler.
 * Unblocking goes through a confirmation popup and then a server call. That call returns the users
 * still blocked, and the list both re-renders the view and replaces the blocked ids stored on the
 * account user. Both loads write the inherited subscription field, which onViewDestroyed cancels.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.UserListView;
import com.capsure.capsure.R;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersPresenter extends GroupMembersPresenter {
    @Override
    public void takeView(Object view) {
        // The cast has no check, so the view passed in must implement UserListView.
        attachView((UserListView)view);
    }

    public void attachView(UserListView view) {
        super.takeView(view);
        // The load starts only after the base class has stored the view, so the callback can reach
        // it.
        onChanged();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (subscription != null) subscription.unsubscribe();
    }

    private void onChanged() {
        subscription = dataService.getBlockedUsers()
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onBlockedUsersLoaded, this::handleThrowable);
    }

    private void onBlockedUsersLoaded(PagedResponse<User> result) {
        hideProgress();
        // Progress is hidden before the null check, so it is dismissed even when the view has
        // already gone.
        if (mView == null) return;

        ((UserListView) mView).showUsers(toBlockedViewModels(result.items));
    }

    private List<UserViewModel> toBlockedViewModels(List<User> users) {
        ArrayList<UserViewModel> viewModels = new ArrayList<>();
        // A null list yields an empty list, and null entries are skipped.
        if (users != null) {
            for (User user: users) {
                if (user != null) viewModels.add(new UserViewModel(user, accountManager));
            }
        }

        return viewModels;
    }

    public void confirmUnblock(UserViewModel user) {
        if (mView == null) return;
        popupManager.showConfirm(R.string.blocked_users_confirm_title, R.string.blocked_users_confirm_text, R.string.blocked_users_unblock_action, () -> unblockUser(user) );
    }

    private void unblockUser(UserViewModel user) {
        performUnblock(user);
    }
    private void performUnblock(UserViewModel user) {
        popupManager.showToastResource(R.string.message_progress_please_wait);
        subscription = dataService.unblockUser(user.userId)
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onUnblocked, this::handleThrowable);
    }

    private void onUnblocked(PagedResponse<User> result) {
        hideProgress();
        // The unblock response lists who is still blocked. For example, after unblocking B the
        // server returns A and C, and blockedUsers becomes the ids of A and C.
        accountManager.getUser().blockedUsers = CollectionUtils.mapInto(result.items, new ArrayList<>(), BlockedUsersPresenter::getUserId);
        // The changed user object is passed back to setUp so the account manager stores the new
        // blocked list.
        accountManager.setUser(accountManager.getUser());
        if (mView != null) {
            ((UserListView) mView).showUsers(toBlockedViewModels(result.items));
        }
    }

    private static String getUserId(User user) {
        return user.userId;
    }
}
