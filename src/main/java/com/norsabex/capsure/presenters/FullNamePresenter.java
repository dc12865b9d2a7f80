/*
 * Enables saving on the name settings screen only when first and last name are both filled and,
 * joined, differ from the stored full name.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.NameSettingsView;
import com.norsabex.capsure.views.models.ProfileViewModel;

public class FullNamePresenter
        extends ProfileEditPresenter<NameSettingsView> {


    @Override
    public void refreshProfile() {
        ProfileViewModel model = getProfileModel();
        if (model.firstName.get() == null
                || model.firstName.get().isEmpty()
                || model.lastName.get() == null
                || model.lastName.get().isEmpty()) {
            mView.setSaveEnabled(false);
        } else {
            // Example: first "Ana" and last "Lee" compare as "Ana Lee" against model.fullName;
            // equal means there is nothing to save.
            String fullName = model.firstName.get() + " " + model.lastName.get();
            if (!fullName.equals(model.fullName)) {
                mView.setSaveEnabled(true);
            } else {
                mView.setSaveEnabled(false);
            }
        }
    }


}
