/*
 * Routes the settings menu to its sub-screens and handles logout. Each open method starts its
 * screen only when a view is attached, and onChanged opens the name screen. Logout asks for
 * confirmation, then fires the server logout, clears the local account and starts the signup
 * screen in a cleared task.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.views.SettingsView;

public class SettingsPresenter
        extends AbstractProfilePresenter<SettingsView> {


    public void onChanged() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.SETTINGS_NAME);
    }


    public void openUsernameSettings() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.SETTINGS_USERNAME);
    }

    public void openEmailSettings() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.SETTINGS_EMAIL);
    }

    public void openPasswordSettings() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.SETTINGS_PASSWORD);
    }

    public void openNotificationSettings() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.SETTINGS_NOTIFICATIONS);
    }

    public void openArchiveSettings() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.SETTINGS_ARCHIVE);
    }

    public void openLanguageSettings() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.SETTINGS_LANGUAGE);
    }

    public void confirmLogout() {
        if (mView == null) {
            return;
        }

        // Logout runs only from the confirm callback, so dismissing the dialog keeps the session.
        popupManager.showConfirm(-1, R.string.settings_confirm_logout, () -> performLogout());
    }

    private void performLogout() {
        // The server result and error are both discarded. The local logout and navigation below go
        // ahead without waiting for the server.
        dataService.logout().observeOn(dataService.getMainScheduler())
                .subscribe(SettingsPresenter::onLoggedOut, SettingsPresenter::ignoreError);
        accountManager.logOut();
        flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.SIGNUP);
    }

    /**
     * The no-op handlers mean a failed logout call raises no unhandled-error exception from
     * RxJava.
     */
    private static void onLoggedOut(Object ignore) { }

    private static void ignoreError(Throwable ignore) { }

}
