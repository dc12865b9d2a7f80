/*
 * Handles a dialog's two buttons: one opens the earn-membership screen over the current activity,
 * the other stores a flag that hides the reminder. Both then close the dialog.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.views.EarnMembershipView;

public class EarnMembershipPresenter extends GroupActionPresenter<EarnMembershipView> {
    public void onChanged() {
        if (mView == null) return;

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.EARN_MEMBERSHIP);
        mView.closeDialog();
    }

    public void onLaterClicked() {
        if (mView == null) return;

        accountManager.setEarnPremiumRemindHidden(true);
        mView.closeDialog();
    }

    @Override
    public void goBack() {
        mView.closeDialog();
    }
}
