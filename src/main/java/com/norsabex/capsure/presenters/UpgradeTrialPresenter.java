/*
 * Backs the trial upgrade dialog: one action starts a monthly upgrade, two getters give the annual
 * price and the storage limit formatted in megabytes, and taps on links in the dialog text open
 * the privacy policy or terms URL.
 */
package com.norsabex.capsure.presenters;

import android.content.res.Resources;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

/**
 * Presenter for the dialog that prompts the user to enter the trial
 */
public class UpgradeTrialPresenter extends AbstractUpgradePresenter<BaseView> implements LinksTextView.LinkClickListener {

    public void openPlayStoreSubscriptions() {
        if (mView == null) {
            return;
        }
        // Starts the monthly option, not the annual one.
        startUpgrade(UpgradeOption.MONTHLY);
    }

    public String showUpgradeErrorDialog() {
        // Returns text for display; it shows no dialog.
        return accountManager.getAnnualPrice();
    }

    public String contactSupport() {
        // Returns the trial storage as text formatted by SpanTextUtils.formatMegabytes.
        return SpanTextUtils.formatMegabytes(accountManager.getStorageLimit(), 0);
    }

    @Override
    public void onLinkClicked(String url) {
        if (mView == null) {
            return;
        }
        Resources res = mView.getResources();
        // The tapped url is matched against the link strings in resources; a url that matches
        // neither does nothing.
        if (res.getString(R.string.trial_offer_privacy_policy_link).equals(url)) {
            flowManager.openUrl(mView.getHostActivity(), res.getString(R.string.privacy_policy_url));
        } else if (res.getString(R.string.trial_offer_terms_of_use_link).equals(url)) {
            flowManager.openUrl(mView.getHostActivity(), res.getString(R.string.terms_url));

        }
    }
}
