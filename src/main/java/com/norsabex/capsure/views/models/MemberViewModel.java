/*
 * Extends the user view model with a user's relation to one group: whether the user is the
 * signed-in user, a member or the group's owner, and whether they can be removed, which comes from
 * belongsToGroup for the stored groupId.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

public class MemberViewModel extends UserViewModel {
    public boolean isCurrentUser;
    public boolean isMember;
    public boolean isAdmin;
    public final ObservableField<Boolean> canRemove = new ObservableField<>(false);
    private final String groupId;

    public MemberViewModel(User user, DataManager dataManager, GroupViewModel model) {
        super(user, dataManager);
        isCurrentUser = userId.equals(dataManager.getCurrentUserName());
        // Without a model or a loaded group, all flags stay false and groupId is null.
        if (model != null && model.getGroup() != null) {
            if (model.getGroup().memberIds.contains(userId)) {
                isMember = true;
                // Only checked for members, so an owner who is missing from memberIds is not
                // marked admin.
                if (model.getGroup().ownerId.equals(userId)) {
                    isAdmin = true;
                }
            }
            groupId = model.groupId;
        } else {
            isMember = false;
            isAdmin = false;
            groupId = null;
        }
        canRemove.set(belongsToGroup(groupId));
    }

    /**
     * Leaves isCurrentUser, isMember and isAdmin at false; only the group id is kept for later
     * loadGroupIds calls.
     */
    public MemberViewModel(GroupViewModel model) {
        groupId = model != null ? model.groupId : null;
    }

    @Override
    public void loadGroupIds(DataManager dataManager) {
        super.loadGroupIds(dataManager);
        // When this runs during the superclass constructor, this class's field initializers have
        // not run yet and canRemove is still null.
        if (canRemove != null) {
            canRemove.set(belongsToGroup(groupId));
        }
    }
}
