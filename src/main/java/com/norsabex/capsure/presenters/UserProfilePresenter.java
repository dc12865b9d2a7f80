/*
 * Holds the user shown on a profile screen and decides how the screen closes. userNotFound, set
 * here or from outside through setUserNotFound, makes goBack finish with a true result instead of
 * false. onGroupRemoved sets it when accountManager no longer knows the user.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.contracts.UserProfileView;
import com.norsabex.capsure.views.models.UserViewModel;

public class UserProfilePresenter extends GroupMembersPresenter<UserProfileView> {
    private UserViewModel user;
    private boolean userNotFound;

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        user = null;
        destroy();
    }

    public void setUser(UserViewModel user) {
        this.user = user;
    }

    public UserViewModel getUser() {
        return user;
    }

    public void setUserNotFound(boolean userNotFound) {
        this.userNotFound = userNotFound;
    }

    @Override
    public void goBack() {
        if (mView == null) return;

        if (userNotFound) {
            flowManager.finishWithResult(mView.getHostActivity(), true, null);
        } else {
            flowManager.finishWithResult(mView.getHostActivity(), false, null);
        }
    }

    public void loadUser(String userId) {
        User user = accountManager.getUserById(userId);

        // An unknown id closes the screen at once, with whatever the userNotFound flag currently
        // holds.
        if (user != null) {
            this.user = new UserViewModel(user, accountManager);
        } else {
            goBack();
        }
    }

    @Override
    protected void onGroupRemoved() {
        // Needs user to be set. After a group removal the user is looked up again, and if the user
        // is gone the screen closes with a true result.
        if (accountManager.getUserById(user.userId) == null) {
            userNotFound = true;
            goBack();
        }
    }
}
