/*
 * Drives the screen that creates a new group or edits an existing one, with the form held in the
 * shared GroupViewModel `group`. When editedGroup is null, saveGroup creates the group, puts its
 * id first in the user's group order and calls setNewGroup for it; otherwise it sends only the
 * changes built against editedGroup. Both paths then fetch the user's groups again and store them.
 * Editing then finishes with a true result, and creating opens the main screen on the new group.
 * The remaining actions show tips, the color picker or the welcome text screen, or store a custom
 * color and finish.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.dialog.PickColorDialogFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.ReloadableView;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

public class GroupEditPresenter extends GroupMembersPresenter<ReloadableView> {

    // -----
    // Fields
    // -----

    private Group editedGroup;

    // -----
    // Public interface
    // -----

    @Override
    public void setUp() {
        super.setUp();

        // Starts from a blank model owned by the current user; deleteGroup replaces it when a
        // group is loaded.
        group = new GroupViewModel();
        group.ownerId = accountManager.getCurrentUserName();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        destroy();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Only a new group gets a random color and the create screen-view event; a group loaded by
        // deleteGroup beforehand keeps its own color.
        if (editedGroup == null) {
            group.color.set(accountManager.pickRandomColor());

            Analytics.trackEventWithParams(
                    "Screen View", "Name",
                    "Create-NewGroup");
        }
    }

    // -----
    // Usecases
    // -----

    public void deleteGroup(GroupViewModel model) {
        if (model != null) {
            // Setting editedGroup switches saveGroup to update instead of create.
            editedGroup = model.getGroup();
            // The model is rebuilt from the loaded group, so any values typed into the previous
            // model are dropped.
            group = new GroupViewModel(editedGroup, accountManager);
            mView.reload();
        }
    }

    public void onChanged() {
        // close without changes
        flowManager.finishWithResult(mView.getHostActivity(), false, null);
    }

    public void saveGroup() {
        // Nothing is posted while subscription is non-null, so a second call during a pending
        // request does nothing.
        if (subscription != null) return;

        boolean isEditing = editedGroup != null;

        popupManager.showProgress(R.string.message_progress_posting);

        // Editing sends only what buildChanges derives against editedGroup; creating builds a full
        // group for the current user.
        Group groupToSave = isEditing
                ? group.buildChanges(editedGroup)
                : group.buildGroup(accountManager.getCurrentUserName());

        if (isEditing) {
            subscription = dataService.updateGroup(groupToSave).compose(dataService.applySchedulers()).subscribe(this::finishPosting, this::handleThrowable);
        }
        else {
            // The preference update is chained after creation because it needs the new group's id.
            subscription = dataService.createGroup(groupToSave)
                    .flatMap(createdGroup -> createGroupWithUser(createdGroup))
                    .compose(dataService.applySchedulers())
                    .subscribe(this::onGroupCreated, this::handleThrowable);
        }

    }

    private void finishPosting(Group group) {
        postGroup(group,     false);
    }

    /**
     * Copies the current ids so the list from getGroupIds is not altered, then puts the new id
     * first: ids [a, b] and new group c give [c, a, b], which is sent as the user's preferences.
     */
    private Observable<Group> createGroupWithUser(Group group) {
        User user = accountManager.getUser();
        user.groupOrder = new ArrayList<>(accountManager.getGroupIds());
        user.groupOrder.add(0, group.groupId);

        return dataService.updatePreferences(accountManager.getCurrentUserName(), user.groupOrder, null)
                .map(updatedUser -> returnGroup(group, updatedUser));
    }

    /**
     * Drops the updated user so the chain still emits the created group to onGroupCreated.
     */
    private static Group returnGroup(Group group, User user) {
        return group;
    }

    private void onGroupCreated(Group group) {
        postGroup(group, true);
    }

    /**
     * Both save paths meet here; pending is true only after a create. Reassigning subscription
     * keeps saveGroup's guard closed while the list loads.
     */
    private void postGroup(Group group, boolean pending) {
        if (pending) {
            accountManager.setNewGroup(group.groupId, true);
        }

        subscription = dataService.getUserGroups()
                .compose(dataService.applySchedulers())
                .subscribe(response -> onGroupDeleted(group, response),
                        error -> ignoreError(error));
    }

    /**
     * Runs once the group list reload succeeds and hands the page on together with the saved
     * group.
     */
    private void onGroupDeleted(Group group, PagedResponse response) {
        handlePostResult(response, group);
    }

    /**
     * Reports the error and still opens the main screen, so a failed list reload does not leave
     * the user on this screen.
     */
    private void ignoreError(Throwable e) {
        handleThrowable(e);

        flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.MAIN);
    }

    /**
     * Stores the groups and calls cancelRequests before the view check, so the stored list is
     * updated even if the view is gone.
     */
    private void handlePostResult(PagedResponse<Group> response, Group group) {
        accountManager.setGroups(response.items);

        cancelRequests();

        if (mView == null) {
            return;
        }

        if (editedGroup != null) {
            // launch result
            flowManager.finishWithResult(mView.getHostActivity(), true, null);
        } else {
            // open the new group for the user
            HashMap<String, Object> params = new HashMap<>();
            params.put("selected_group_id", group.groupId);

            flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.MAIN, params);
        }
    }

    public void saveMemberPostsSetting() {
        // All of these UI actions return early without a view; most of them then use its host
        // activity.
        if (mView == null) return;

        // Stores the model's current color as this group's custom color, then finishes with a true
        // result.
        accountManager.setCustomColor(group.groupId, group.color.get());

        flowManager.finishWithResult(mView.getHostActivity(), true, null);
    }

    public void saveMemberCommentsSetting() {
        if (mView == null) return;

        // Stores null as this group's custom color before finishing with a true result.
        accountManager.setCustomColor(group.groupId, (Integer) null);

        flowManager.finishWithResult(mView.getHostActivity(), true, null);
    }

    public void showMemberPostsTip() {
        if (mView == null) return;

        popupManager.showAlert(-1, R.string.group_data_allow_member_posts_tip);
    }

    public void showMemberCommentsTip() {
        if (mView == null) return;

        popupManager.showAlert(-1, R.string.group_data_allow_member_comments_tip);
    }

    public void showWelcomeTextTip() {
        if (mView == null) return;

        popupManager.showAlert(-1, R.string.group_data_welcome_text_tip);
    }

    public void showColorPicker() {
        if (mView == null) return;

        popupManager.showFragment(mView.getHostActivity(), PickColorDialogFragment.newInstance(group));
    }

    public void showWelcomeText() {
        if (mView == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("group", getGroupModel());

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.GROUP_WELCOME_TEXT, params);
    }
}
