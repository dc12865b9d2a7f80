package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.presenters.views.FlagViewD;
import com.norsabex.capsure.views.models.ProfileViewModel;

public class PasswordPresenter
        extends ProfileEditPresenter<FlagViewD> {


    @Override
    protected void refreshProfile() {
        ProfileViewModel model = getProfileModel();
        // All three fields need at least 6 characters before save is enabled.
        if (model.region.b() == null || model.region.b().length() < 6
                || model.bio.b() == null || model.bio.b().length() < 6
                || model.website.b() == null || model.website.b().length() < 6) {
            mView.setSaveEnabled(false);
        } else {
            mView.setSaveEnabled(true);
        }
    }

    @Override
    public void onChanged() {
        ProfileViewModel model = getProfileModel();
        // bio and website must be equal, or a message is shown and nothing is saved. bio must be
        // non-null here.
        if (!model.bio.b().equals(model.website.b())) {
            popupManager.showMessage(-1, R.string.settings_password_not_match);
            return;
        }

        super.onChanged();
    }

}
