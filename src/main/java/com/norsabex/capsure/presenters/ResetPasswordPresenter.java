/*
 * Sends a password reset request for the name typed into the signup view model and reports the
 * outcome through a ToggleView. refresh turns the toggle on only while the name is valid, and
 * startPasswordReset starts one request at a time. A successful reply makes the confirmation
 * visible until dismissResetView hides it.
 */
package com.norsabex.capsure.presenters;

import android.content.res.Resources;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.ToggleView;

public class ResetPasswordPresenter extends AbstractSignupPresenter<ToggleView> {

    @Override
    protected void onUserLoaded(User user) {
    }

    @Override
    protected void refresh() {
        if (signupViewModel.isNameValid())
            ((ToggleView) mView).setToggled(true);
        else
            ((ToggleView) mView).setToggled(false);
    }

    public boolean startPasswordReset() {
        // Returns true when a request was started and false when one is already held in
        // subscription.
        if (subscription == null) {
            popupManager.showProgress(R.string.message_progress_reset_pass);
            ResetPasswordPresenter presenter = this;
            subscription = dataService.resetPassword(signupViewModel.name.get())
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(o -> presenter.onResetSent(o), e -> presenter.ignoreError(e));
            return true;
        }
        return false;
    }

    private void onResetSent(Object detector) {
        hideProgress();
        if (mView == null)
            return;
        ((ToggleView) mView).setVisible(true);
    }

    public void dismissResetView() {
        ((ToggleView) mView).setVisible(false);
    }

    private void ignoreError(Throwable throwable) {
        popupManager.dismissProgress();
        ErrorResponse errorResponse = dataService.toErrorResponse(throwable);

        // A 404 reply means the email was not found: the user sees a toast and subscription is
        // cleared so another reset can be tried; any other error goes to the shared handler.
        final int EMAIL_NOT_FOUND_ERROR_CODE = 404;
        if (errorResponse != null &&  errorResponse.httpCode == EMAIL_NOT_FOUND_ERROR_CODE) {
            popupManager.showToastResource(R.string.message_error_reset_email_not_found);
            subscription = null;

        } else {
            handleThrowable(throwable);
        }
    }

    public void contactSupport() {
        if (mView == null)
            return;

        Resources res = ((ToggleView) mView).getResources();
        String to = res.getString(R.string.help_email_to);
        String subject = String.format(res.getString(R.string.contact_us_subject), Application.versionName);
        // No body is passed, only the support address and a subject with the version name.
        flowManager.sendEmail(((ToggleView) mView).getHostActivity(), to, subject, null);
    }
}
