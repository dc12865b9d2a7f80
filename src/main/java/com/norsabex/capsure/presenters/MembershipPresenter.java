/*
 * Backs the membership prompt dialog. It reports whether the current user is premium. Each action
 * closes the dialog: onEarnMembership also opens the earn-membership screen, while onDontShowAgain
 * first sets the flag that hides the limit prompt.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.ScreenDialogView;
import com.norsabex.capsure.managers.FlowManager;

public class MembershipPresenter extends GroupActionPresenter<ScreenDialogView> {

    public boolean hasMembership() {
        return accountManager.getUser().isPremium();
    }

    @Override
    public void onViewCreated(){
        super.onViewCreated();
    }

    public void onEarnMembership() {
        if (mView == null) return;
        // The host activity is still read from the view after the dialog is closed.
        mView.closeDialog();
        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.EARN_MEMBERSHIP);
    }

    public void onDontShowAgain() {
        if (mView == null) return;
        // The flag is set before closing, so it holds even though the view goes away.
        accountManager.setDontShowLimitPrompt(true);
        mView.closeDialog();
    }

    @Override
    public void goBack() {
        if (mView == null) return;
        mView.closeDialog();
    }

}
