/*
 * Once its view is created, saves a user record for the current account with onboardedWelcome set
 * and stores the returned user in the account manager. onChanged then starts the main screen as
 * single top, and getWelcomeModel builds a fresh onboarding model from the account's onboarding
 * flow.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.PlainViewK;
import com.norsabex.capsure.views.models.OnboardingViewModel;

public class NewUserPresenter extends GroupActionPresenter<PlainViewK> {

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        createUser();
    }

    private void createUser() {
        User user = new User();
        user.userId = accountManager.getCurrentUserName();
        // Mark user as already onboarded
        user.onboardedWelcome = true;
        // Only the user id and the onboarding flag are set, and errors go to handleThrowable; the
        // call is not kept in subscription.
        dataService.updateUser(user)
                .compose(dataService.applySchedulers())
                .subscribe(this::onUserCreated, this::handleThrowable);

    }

    private void onUserCreated(User user) {
        accountManager.setUser(user);
    }

    public void onChanged() {
        if (mView == null) {
            return;
        }

        flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.MAIN);
    }

    public OnboardingViewModel getWelcomeModel() {
        return new OnboardingViewModel(accountManager.getOnboardingFlow());
    }
}
