/*
 * Base for profile-edit screens. It keeps save disabled at first and calls the subclass's
 * refreshProfile whenever any of seven profile fields changes. onChanged turns the model into a
 * User and saves it; success stores the user, reloads the groups, stores them and finishes the
 * activity with a true result. subscription works as an in-flight flag across both calls.
 */
package com.norsabex.capsure.presenters;

import android.databinding.Observable;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.FlagView;
import com.norsabex.capsure.views.models.ProfileViewModel;

public abstract class ProfileEditPresenter<T extends FlagView> extends AbstractProfilePresenter<T> {

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Starts disabled; the subclass decides when to enable it from refreshProfile.
        mView.setSaveEnabled(false);

        // Listen to model changes as we may need to refresh again
        ProfileViewModel model = getProfileModel();
        // One observer is shared by all seven fields, so each edit in any of them calls
        // refreshProfile.
        ProfileFieldObserver callback = new ProfileFieldObserver();
        model.firstName.addOnPropertyChangedCallback(callback);
        model.lastName.addOnPropertyChangedCallback(callback);
        model.location.addOnPropertyChangedCallback(callback);
        model.username2.addOnPropertyChangedCallback(callback);
        model.region.addOnPropertyChangedCallback(callback);
        model.bio.addOnPropertyChangedCallback(callback);
        model.website.addOnPropertyChangedCallback(callback);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    public void onChanged() {
        // Save
        User user = getProfileModel().toUser();
        saveUser(user);
    }

    protected void saveUser(User user) {
        if (mView == null) {
            // Cancelled already
            return;
        }

        // Check if already in progress
        if (subscription != null) {
            // A save already in flight ignores further taps instead of sending a second request.
            return;
        }

        popupManager.showProgress(R.string.message_progress_please_wait);

        rx.Observable<User> responseObservable;
        // A set username uses only the username endpoint; the other fields are then not sent by
        // this call.
        if (user.username != null) {
            responseObservable = dataService.updateUsername(user.userId, user.username);
        } else {
            responseObservable = dataService.updateUser(user);
        }
        subscription = responseObservable.compose(dataService.applySchedulers())
                .subscribe(this::onUserSaved, this::handleThrowable);
    }

    protected void onUserSaved(User user) {
        if (user != null) {
            accountManager.setUser(user);

            // Reload groups
            subscription = dataService.getUserGroups().compose(dataService.applySchedulers())
                    .subscribe(this::onGroupLoaded, this::handleThrowable);
        }
    }

    private void onGroupLoaded(PagedResponse<Group> groups) {
        // Store groups
        accountManager.setGroups(groups.items);
        // Cleared before finishing, after the groups have been stored.
        clearSubscription();

        // Go to profile
        flowManager.finishWithResult(mView.getHostActivity(), true, null);
    }

    protected abstract void refreshProfile();

    /**
     * Reacts to every change, whatever the fieldId, by calling refreshProfile.
     */
    protected class ProfileFieldObserver extends Observable.OnPropertyChangedCallback {

        @Override
        public void onPropertyChanged(Observable sender, int fieldId) {
            refreshProfile();
        }
    }


}
