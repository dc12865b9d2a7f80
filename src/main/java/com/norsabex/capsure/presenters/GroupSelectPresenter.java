/*
 * Lets the user pick groups from the account's list and returns them to the calling activity as a
 * result. loadGroups builds the view models that finishWithSelectedGroups later reads, so it must
 * run first. A group counts as picked when its expanded flag is set. Going back returns a negative
 * result with no extras. allSelected and anyChanged are plain flags kept for callers and not read
 * here.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.presenters.views.SelectGroupView;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupSelectPresenter
        extends GroupMembersPresenter<SelectGroupView> {


    private boolean allSelected, anyChanged;
    private List<GroupViewModel> groups;

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // The presenter is released after the parent's teardown.
        destroy();
    }

    public List<GroupViewModel> loadGroups() {
        // Rebuilt on every call, so picks made on an earlier list are lost.
        groups = new ArrayList<>();
        List<Group> groupList = accountManager.getGroups();
        if (groupList != null) {
            for (Group group : groupList) {
                groups.add(new GroupViewModel(group, accountManager));
            }
        }

        return groups;
    }

    @Override
    public void goBack() {
        if (mView == null) {
            return;
        }

        flowManager.finishWithResult(mView.getHostActivity(), false, null);
    }

    public void finishWithSelectedGroups() {
        if (mView == null) {
            return;
        }

        ArrayList<String> groupIds = new ArrayList<>();
        for (GroupViewModel viewModel : groups) {
            if (viewModel.expanded.get())
                groupIds.add(viewModel.groupId);
        }

        // At least one group is required; otherwise a toast is shown and the screen stays open.
        if (groupIds.size() == 0) {
            popupManager.showToastResource(R.string.moment_data_select_group_at_least_one);
            return;
        }

        HashMap<String, Object> extras = new HashMap<>();
        // The ids travel under the key groups_id_list as an ArrayList of strings.
        extras.put("groups_id_list", groupIds);

        flowManager.finishWithResult(mView.getHostActivity(), true, extras);
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isAnyChanged() {
        return anyChanged;
    }

    public void setAnyChanged(boolean anyChanged) {
        this.anyChanged = anyChanged;
    }
}
