/*
 * Holds no state of its own: its one action hands the host activity to flowManager to open the
 * signup screen.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.managers.FlowManager;

public class AccountDeletedPresenter extends GroupActionPresenter<BaseView> {
    /**
     * Restarts signup from a fresh task. Does nothing without a view.
     */
    public void onChanged() {
        if (mView == null) return;
        flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.SIGNUP);
    }
}
