/*
 * Edits the account email. refreshProfile enables saving only for a valid address that differs
 * from the stored one. Unless the account has a Facebook user id, onChanged first asks for the
 * password and puts it into the profile model's region field, then runs the parent save. A 400
 * with the password-mismatch message becomes a toast instead of going through the generic error
 * handling.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.presenters.views.EmailSettingsView;
import com.norsabex.capsure.utils.EmailValidator;
import com.norsabex.capsure.views.models.ProfileViewModel;

public class EmailChangePresenter
        extends ProfileEditPresenter<EmailSettingsView> {


    @Override
    protected void refreshProfile() {
        ProfileViewModel model = getProfileModel();
        String s = model.location.get();
        // Example: an empty field or a value failing EmailValidator disables save, and so does a
        // valid value equal to model.email.
        if (s == null || s.isEmpty() || !EmailValidator.isValidEmail(s)) {
            mView.setSaveEnabled(false);
        } else {
            if (!s.equals(model.email)) {
                mView.setSaveEnabled(true);
            } else {
                mView.setSaveEnabled(false);
            }
        }
    }

    @Override
    public void onChanged() {
        if (mView == null) {
            return;
        }

        if (accountManager.getUser().facebookUserId == null) {
            // Cancelling or failing the password dialog is ignored, so nothing is saved.
            popupManager.askPassword(R.string.settings_confirm_email_change_title,
                    R.string.settings_confirm_email_change)
                    .subscribe(this::applyEmail, EmailChangePresenter::ignoreError);
        } else {
            super.onChanged();
        }
    }

    private static void ignoreError(Throwable e) {
    }

    private void applyEmail(String s) {
        getProfileModel().region.set(s);

        super.onChanged();
    }

    @Override
    protected void handleApiError(ErrorResponse e) {
        // The match is on the exact server message text; any other wording falls through to the
        // parent handler.
        if (e.httpCode == 400
                && e.message.equals("That password does not match.")) {
            popupManager.showToastResource(R.string.settings_email_incorrect_password);
        } else {
            super.handleApiError(e);
        }
    }

}
