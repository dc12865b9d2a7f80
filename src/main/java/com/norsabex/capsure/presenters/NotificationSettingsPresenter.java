/*
 * Runs the notification settings screen and saves each option as soon as it changes. onChanged
 * gives the view the profile model's option list and hooks a callback on each option. The chat
 * option is saved alone through the realtime service; every other option sends the whole profile
 * through dataService.updateUser. The subscription field marks a profile save in progress. Both
 * the success path and the error path drop profileModel and hide the progress. When the view is
 * destroyed, the presenter also calls destroy().
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.ReloadView;
import com.norsabex.capsure.views.models.ChatNotificationOptionViewModel;
import com.norsabex.capsure.views.models.CheckableItemViewModel;

import java.util.ArrayList;

public class NotificationSettingsPresenter extends
        AbstractProfilePresenter<ReloadView> {

    @Override
    public void setUp() {
        super.setUp();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    /**
     * Each call adds one more callback to every option. Calling it twice makes each change save
     * twice.
     */
    public ArrayList<CheckableItemViewModel> onChanged() {
        // The list returned is the model's own list, so the view binds to the same objects that
        // carry the callbacks.
        ArrayList<CheckableItemViewModel> options = getProfileModel().notificationOptions;
        for (final CheckableItemViewModel option : options) {
            option.selected.addOnPropertyChangedCallback(new android.databinding.Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(android.databinding.Observable sender, int propertyId) {
                    // chat notifications are saved on their own, the other options with the profile
                    if (option instanceof ChatNotificationOptionViewModel) {
                        saveNotificationOption(option.selected.get());
                    } else {
                        // The full user is rebuilt from the model and sent, not just the option
                        // that changed.
                        saveProfile(getProfileModel().toUser());
                    }
                }
            });
        }

        return options;
    }

    /**
     * The result is ignored; only errors are handled.
     */
    private void saveNotificationOption(Boolean enabled) {
        dataService.getRealtimeService()
                .setNotificationsEnabled(enabled)
                .observeOn(dataService.getMainScheduler()).subscribe(NotificationSettingsPresenter::onNotificationSaved, this::handleThrowable);
    }

    private static void onNotificationSaved(Boolean ignore) {
    }

    private void saveProfile(User user) {
        if (mView == null) {
            return;
        }

        // While a profile save is running, further option changes are not saved.
        if (subscription != null) {
            return;
        }

        // The progress is shown only once the save is known to start, after both early returns.
        popupManager.showProgress(R.string.message_progress_please_wait);

        subscription = dataService.updateUser(user)
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onProfileSaved, this::handleThrowable);
    }

    private void onProfileSaved(User user) {
        // A null user leaves the progress showing and the subscription set, so later saves stay
        // blocked.
        if (user != null) {
            accountManager.setUser(user);
            // The model is dropped so that it is not reused after the save.
            profileModel = null;
            // Both the view's progress and the presenter's own progress are hidden.
            mView.hideProgress();
            hideProgress();
        }
    }

    @Override
    protected void handleThrowable(Throwable e) {
        // Errors also drop the model and hide the view's progress before the base handling runs.
        profileModel = null;
        // The view may already be dropped when the error arrives, so it is checked before use.
        if (mView != null) {
            mView.hideProgress();
        }
        super.handleThrowable(e);
    }

}
