/*
 * Backs the create-group dialog. Once a view is attached, it closes the dialog if the account
 * already has a group. On request, it opens the group-data screen with a name taken from the
 * onboarding flow's title, or a default string when there is no flow. setUp must run before
 * createGroup, because it builds the model that createGroup reads.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.RefreshableView;
import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.views.models.OnboardingViewModel;

import java.util.HashMap;

public class CreateGroupPresenter extends GroupActionPresenter {

    private OnboardingViewModel model;

    @Override
    public void takeView(Object o) {
        // The cast is unchecked, so passing anything other than a RefreshableView throws
        // ClassCastException here.
        RefreshableView view = (RefreshableView) o;
        handleAppConfig(view);
    }

    @Override
    public void setUp(){
        super.setUp();
        this.model = new OnboardingViewModel(accountManager.getOnboardingFlow());
    }

    public void handleAppConfig(RefreshableView view) {
        // The view is attached through the parent first, so mView is set even when the dialog is
        // closed straight after.
        super.takeView(view);
        // A single existing group, for example one, is enough to count as logged in and skip
        // creation.
        boolean isLoggedIn = accountManager.getGroups().size() > 0;
        if (isLoggedIn) {
            view.closeDialog();
        }
    }

    public void createGroup() {
        if (mView == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        String name = model.hasFlow() ?
                model.flow.getTitle() : ((RefreshableView) mView).getResources().getString(R.string.boards_create_default_board_name);
        // The chosen name reaches the GROUP_DATA screen under the "group_name" key of the map.
        map.put("group_name", name);
        flowManager.startScreenKeepingActivity(((RefreshableView) mView).getHostActivity(),
                FlowManager.Screen.GROUP_DATA, map);
    }

    @Override
    public void goBack() {
        if (mView == null) {
            return;
        }
        ((RefreshableView) mView).closeDialog();
    }

    public OnboardingViewModel getModel() {
        return model;
    }
}
