/*
 * Keeps one ProfileViewModel per attached view on top of GroupActionPresenter. getProfileModel
 * creates it from accountManager's user on first call and reuses it afterwards. dropView discards
 * it once the superclass has dropped the view.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.views.models.ProfileViewModel;

public abstract class AbstractProfilePresenter<T extends BaseView> extends GroupActionPresenter<T> {

    protected ProfileViewModel profileModel;

    @Override
    public void dropView() {
        super.dropView();
        // Cleared with the view so the next getProfileModel builds it again from the currently
        // stored user.
        profileModel = null;
    }

    @SuppressWarnings("WeakerAccess")
    public ProfileViewModel getProfileModel() {
        // Built lazily from the current user on first access.
        if (profileModel == null) {
            // The model receives both the user and accountManager itself.
            profileModel = new ProfileViewModel(accountManager.getUser(), accountManager);
        }
        return profileModel;
    }
}
