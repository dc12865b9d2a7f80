/*
 * Enables saving on the username screen only for a non-empty entry that differs from the stored
 * username, and turns a 409 from the server into an alert saying the name is not available.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.presenters.views.FlagViewE;
import com.norsabex.capsure.views.models.ProfileViewModel;

public class UsernamePresenter
        extends ProfileEditPresenter<FlagViewE> {

    @Override
    public void refreshProfile() {
        ProfileViewModel model = this.getProfileModel();

        if (model.username2.get() != null && !model.username2.get().isEmpty()) {
            // saving is only enabled when the name differs from the saved one
            if ((model.username != null || model.username2.get() == null) && model.username.equals(model.username2.get())) {
                this.mView.setSaveEnabled(false);
            } else {
                this.mView.setSaveEnabled(true);
            }
        } else {
            this.mView.setSaveEnabled(false);
        }

    }

    @Override
    protected void handleThrowable(Throwable e) {
        if (this.mView != null) {
            ErrorResponse response = dataService.toErrorResponse(e);
            // A conflict is handled here: the alert replaces the generic handling, progress is
            // dismissed and the subscription cleared so another attempt can start. With no view
            // attached, errors go to the parent unchanged.
            if (response != null && response.httpCode == 409) {
                this.popupManager.showAlert(-1, R.string.message_error_username_not_available);
                this.popupManager.dismissProgress();
                this.subscription = null;
                return;
            }
        }

        super.handleThrowable(e);
    }


}
