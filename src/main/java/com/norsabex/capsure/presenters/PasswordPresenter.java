/*
 * Checks the password-change form, held in the profile model's region, bio and website fields,
 * before the parent save runs.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.views.FlagViewD;
import com.norsabex.capsure.views.models.ProfileViewModel;

public class PasswordPresenter
        extends ProfileEditPresenter<FlagViewD> {


    @Override
    protected void refreshProfile() {
        ProfileViewModel model = getProfileModel();
        // Each of the three fields needs at least six characters; a five-character entry in any
        // one keeps save disabled.
        if (model.region.get() == null || model.region.get().length() < 6
                || model.bio.get() == null || model.bio.get().length() < 6
                || model.website.get() == null || model.website.get().length() < 6) {
            mView.setSaveEnabled(false);
        } else {
            mView.setSaveEnabled(true);
        }
    }

    @Override
    public void onChanged() {
        ProfileViewModel model = getProfileModel();
        // bio and website must match exactly; a mismatch shows an alert and stops the save.
        if (!model.bio.get().equals(model.website.get())) {
            popupManager.showAlert(-1, R.string.settings_password_not_match);
            return;
        }

        super.onChanged();
    }

}
