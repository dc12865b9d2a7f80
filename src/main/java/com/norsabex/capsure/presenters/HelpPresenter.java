/*
 * Opens help-related destinations from a PlainViewM screen. These are a feedback email, the help
 * web page, the Play Store listing, and the about and delete-account screens. Every action does
 * nothing while no view is attached.
 */
package com.norsabex.capsure.presenters;

import android.content.res.Resources;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.views.PlainViewM;

public class HelpPresenter extends AbstractProfilePresenter<PlainViewM> {

    public void sendFeedback() {
        if (mView == null) {
            return;
        }
        Resources resources = mView.getResources();
        String to = resources.getString(R.string.help_email_to);
        // Puts Application.versionName into the subject template. The email body is left null.
        String subject = String.format(resources.getString(R.string.feedback_subject),
                Application.versionName);
        flowManager.sendEmail(mView.getHostActivity(), to, subject, null);
    }

    public void openHelpPage() {
        if (mView == null) {
            return;
        }
        flowManager.openUrl(mView.getHostActivity(), mView.getResources().getString(R.string.help_url));
    }

    public void openAbout() {
        if (mView == null) {
            return;
        }
        // Opens the store listing, unlike openAboutScreen, which starts the in-app HELP_ABOUT
        // screen.
        flowManager.openPlayStoreListing(mView.getHostActivity());
    }

    public void openAboutScreen() {
        if (mView == null) {
            return;
        }
        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.HELP_ABOUT);
    }

    public void openDeleteAccount() {
        if (mView == null) {
            return;
        }
        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.DELETE_ACCOUNT);
    }

}
