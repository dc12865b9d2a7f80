/*
 * Opens legal destinations from a PlainViewL screen: the in-app payments help screen, and the
 * libraries, privacy policy and terms URLs from string resources. Every action does nothing while
 * no view is attached. It extends GroupActionPresenter to get flowManager.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.views.PlainViewL;

public class LegalPresenter extends GroupActionPresenter<PlainViewL> {

    public void openPayments() {
        if (mView == null) {
            return;
        }
        // Payments opens an in-app screen and keeps the current activity, while the other actions
        // open external URLs.
        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.HELP_PAYMENTS);
    }

    public void openLibraries() {
        if (mView == null) {
            return;
        }
        flowManager.openUrl(mView.getHostActivity(), mView.getHostActivity().getString(R.string.libraries_url));
    }

    public void openPrivacyPolicy() {
        if (mView == null) {
            return;
        }
        flowManager.openUrl(mView.getHostActivity(), mView.getHostActivity().getString(R.string.privacy_policy_url));
    }

    public void openTerms() {
        if (mView == null) {
            return;
        }
        flowManager.openUrl(mView.getHostActivity(), mView.getHostActivity().getString(R.string.terms_url));
    }

}
