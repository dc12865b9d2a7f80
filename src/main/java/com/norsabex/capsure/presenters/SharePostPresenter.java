/*
 * Shares an existing moment to other groups from a dialog. setMoment must run first: it wraps the
 * moment for posting and lists the account's groups, leaving out the first group the moment
 * already belongs to. shareMoment collects the groups whose expanded flag is set, records them on
 * the account, queues the upload and closes the dialog.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.managers.upload.UploadManager;
import com.norsabex.capsure.presenters.views.DialogView;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentPostingViewModel;

import java.util.ArrayList;

public class SharePostPresenter
        extends GroupActionPresenter<DialogView> {


    private ArrayList<GroupViewModel> groups;
    private MomentPostingViewModel moment;

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    public void setMoment(Moment moment) {
        this.moment = new MomentPostingViewModel(moment, accountManager);
        // Only the moment's first group is excluded; a moment with no groups excludes none.
        String originalGroupId = moment.groups != null && moment.groups.size() > 0
                ? moment.groups.get(0).groupId : null;

        groups = new ArrayList<>();
        for (Group group : accountManager.getGroups()) {
            // equals is called on the account group's id, so a null originalGroupId matches
            // nothing.
            if (group.groupId.equals(originalGroupId)) continue;

            groups.add(new GroupViewModel(group, accountManager));
        }
    }

    public ArrayList<GroupViewModel> onChanged() {
        return groups;
    }

    public void shareMoment() {
        if (mView == null) {
            return;
        }

        ArrayList<String> groupIds = new ArrayList<>();
        for (GroupViewModel viewModel : groups) {
            if (viewModel.expanded.get())
                groupIds.add(viewModel.groupId);
        }

        // With no group picked, a toast is shown and the dialog stays open.
        if (groupIds.size() == 0) {
            popupManager.showToastResource(R.string.share_message_none_selected);
            return;
        }

        accountManager.setNewGroups(groupIds, false);
        // Both the posting wrapper and its underlying moment go to the shared upload queue with
        // the picked ids.
        UploadManager.getInstance().enqueue(moment, moment.getMoment(), groupIds, true);

        mView.closeDialog();
    }

    @Override
    public void goBack() {
        if (mView == null) {
            return;
        }

        mView.closeDialog();
    }



}
