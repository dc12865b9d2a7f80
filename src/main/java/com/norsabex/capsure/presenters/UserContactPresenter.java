/*
 * Contact handling for a refreshable view. It invites users straight into the current group when
 * one is set and reloads the view when that group is removed.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.RefreshView;
import com.norsabex.capsure.views.models.UserViewModel;

public class UserContactPresenter
        extends ContactPresenter<RefreshView> {


    public void onChanged() {
        if (mView == null) {
            return;
        }

        // A null label and name are passed, so only the group is given for the invite.
        inviteToGroup(null, null, group);
    }

    @Override
    public void onUserSelected(final UserViewModel viewModel) {
        // Without a group, the parent's user handling takes over.
        if (hasGroup()) {
            inviteMember(viewModel, getGroupModel());
        } else {
            super.onUserSelected(viewModel);
        }
    }

    @Override
    protected void onGroupRemoved() {
        super.onGroupRemoved();

        if (mView != null) {
            mView.reloadContent();
        }
    }
}
