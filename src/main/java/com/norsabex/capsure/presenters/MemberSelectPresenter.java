/*
 * Backs a member-picking screen for a group. loadSelectableMembers builds a name-sorted list
 * without the current user. toggleSelection keeps at most one member selected and mirrors it into
 * selectedMember. onChanged submits that member for an owner, or asks a non-owner to confirm
 * leaving the group. After a successful submit the returned group is rebound, and selectionMode
 * decides whether the activity finishes with a result or the view just leaves selection mode.
 */
package com.norsabex.capsure.presenters;

import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.ToggleViewB;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.models.SelectableMemberViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberSelectPresenter extends GroupMembersPresenter<ToggleViewB> {
    private ArrayList<SelectableMemberViewModel> members;

    public final ObservableField<SelectableMemberViewModel> selectedMember = new ObservableField<>();
    private boolean selectionMode;

    @Override
    public void setUp() {
        super.setUp();

        // Reset on every setUp, so the finish-with-result path applies only after
        // setSelectionMode(true) has been called.
        selectionMode = false;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        destroy();
    }

    public void onChanged() {
        if (mView == null) return;

        if (getGroupModel().isOwner()) {
            // An owner with nothing selected gets no action.
            if (selectedMember.get() != null) {
                submitMember(selectedMember.get());
            }
        }
        else {
            confirmLeaveGroup();
        }
    }

    private void submitMember(MemberViewModel model) {
        popupManager.showProgress(R.string.message_progress_please_wait);
        subscription = dataService.createNamedGroup(getGroupModel().groupId, model.userId)
                .observeOn(dataService.getMainScheduler())
                .subscribe(group -> confirmDeleteGroup(group), this::handleThrowable);
    }

    private void confirmDeleteGroup(Group group) {
        hideProgress();
        // Rebinds the group model to the group emitted by createNamedGroup, so later reads through
        // getGroupModel see the update.
        getGroupModel().bind(group, accountManager);

        if (selectionMode) {
            flowManager.finishWithResult(mView.getHostActivity(), true, null);
        }
        else {
            mView.setSelectionMode(false);
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<SelectableMemberViewModel> loadSelectableMembers() {
        members = new ArrayList<>();
        List<User> users = getGroupModel().getGroup().resolveMembers(accountManager);

        if (users != null) {
            for (User user : users) {
                // The current user is left out by comparing user ids with getCurrentUserName. A
                // null users list yields an empty list.
                if (!user.userId.equals(accountManager.getCurrentUserName())) {
                    members.add(new SelectableMemberViewModel(user, accountManager, getGroupModel()));
                }
            }
            sortMembers(members);
        }

        return members;
    }

    private void sortMembers(List<SelectableMemberViewModel> list) {
        Collections.sort(list, (lhs, rhs) -> {
            return compareByDisplayName(lhs, rhs);
        });
    }

    private static int compareByDisplayName(SelectableMemberViewModel lhs, SelectableMemberViewModel rhs) {
        // String.compareTo is case-sensitive, so "Zoe" sorts before "adam".
        return lhs.fullName.compareTo(rhs.fullName);
    }

    public void toggleSelection(SelectableMemberViewModel model) {
        // loadSelectableMembers must run first, because members is null until then. Only the entry
        // with the tapped id flips and every other entry is cleared, so tapping the selected
        // member again deselects it and sets selectedMember to null.
        for (SelectableMemberViewModel memberModel : members) {
            if (memberModel.userId.equals(model.userId)) {
                memberModel.isSelected.set(!memberModel.isSelected.get());
                selectedMember.set(memberModel.isSelected.get() ? memberModel : null);
            }
            else {
                memberModel.isSelected.set(false);
            }
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;

        mView.setSelectionMode(selectionMode);
    }
}
