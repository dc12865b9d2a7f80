/*
 * Handles the rate-us dialog: each button closes the dialog, logs an analytics event, and then
 * either offers the Play Store listing, opens a feedback email, or marks the prompt hidden through
 * the account manager. onChanged tells the caller whether the prompt should be shown at all.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.content.res.Resources;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.presenters.views.ScreenDialogView;
import com.norsabex.capsure.utils.Analytics;

public class RateUsPresenter extends GroupActionPresenter<ScreenDialogView> {

    public RateUsPresenter() {
    }

    public boolean onChanged() {
        return (accountManager.shouldShowMomentPrompt());
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        Analytics.trackEventWithParams("Rate Us Opened");
    }

    public void onRateYes() {
        if (mView == null)
            return;
        Analytics.trackEventWithParams("Rate Us - Yes");
        mView.closeDialog();
        // The activity is captured before the confirm dialog so the Play Store callback still has
        // it after this dialog has closed.
        Activity activity = mView.getHostActivity();
        RateUsPresenter presenter = this;
        popupManager.showConfirm(R.string.rate_us_rate_title, R.string.rate_us_rate_text,
                R.string.rate_us_rate_confirm, R.string.rate_us_rate_cancel,
                () -> presenter.openPlayStore(activity),
                RateUsPresenter::trackNotNow);
    }

    private void openPlayStore(Activity activity) {
        flowManager.openPlayStoreListing(activity);
        Analytics.trackEventWithParams("Rate Us - Yes - Went to Play Store");
    }

    private static void trackNotNow() {
        Analytics.trackEventWithParams("Rate Us - Yes - Not Now");
    }

    public void onRateNo() {
        if (mView == null)
            return;
        Analytics.trackEventWithParams("Rate Us - No");
        mView.closeDialog();

        Resources res = mView.getResources();
        String to = res.getString(R.string.help_email_to);
        // The subject resource is a format string filled with the app's version name.
        String subject = String.format(res.getString(R.string.feedback_subject), Application.versionName);
        String text = res.getString(R.string.feedback_content);
        flowManager.sendEmail(mView.getHostActivity(), to, subject, text);
    }

    public void onDoNotShow() {
        if (mView == null)
            return;
        Analytics.trackEventWithParams("Rate Us - Do Not Show");
        accountManager.setLimitPromptHidden(true);
        mView.closeDialog();
    }

    @Override
    public void goBack() {
        if (mView == null)
            return;
        mView.closeDialog();
    }
}
