/*
 * Drives the onboarding screen, which offers a route to signup and a route to login. When a user
 * is loaded through the base class's onUserLoaded hook, it copies that user into the signup view
 * model and opens the signup form with it. setUp must run before the view reads getLoginViewModel,
 * because the model is created there from the account manager's onboarding flow. Each view
 * creation also fetches the app config, and handleAppConfig deals with the result.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.PlainViewH;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.OnboardingViewModel;

import java.util.HashMap;

public class OnboardingPresenter
        extends AbstractSignupPresenter<PlainViewH> {

    private OnboardingViewModel loginViewModel;

    @Override
    public void setUp() {
        super.setUp();
        loginViewModel = new OnboardingViewModel(accountManager.getOnboardingFlow());
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // The app config is fetched again on every view creation.
        dataService.getConfig().observeOn(dataService.getMainScheduler())
                .subscribe(this::handleAppConfig, this::handleThrowable);
    }

    public void openSignupForm() {
        if (mView == null) {
            return;
        }

        // mView is cast to BaseView only to reach its host activity, which the flow manager needs
        // to start the form.
        flowManager.startScreenKeepingActivity(((BaseView) mView).getHostActivity(), FlowManager.Screen.SIGNUP_FORM);
    }

    @Override
    protected void onUserLoaded(User user) {
        // The user is stored in the account manager before any field is copied or any screen is
        // opened.
        accountManager.setUser(user);
        hideProgress();

        // Name and username are copied only when a name exists. The avatar is always set.
        if (user.name != null) {
            signupViewModel.firstName.set(SpanTextUtils.firstWord(user.name));
            // The last name is the rest after the first name, trimmed. If firstWord gives "Ann"
            // for "Ann Lee", the last name is "Lee".
            signupViewModel.lastName.set(user.name.substring(signupViewModel.firstName.get().length()).trim());
            // A leading "@" is stripped: "@ann" becomes "ann".
            signupViewModel.description.set(user.username.startsWith("@") ? user.username.substring("@".length())
                    : user.username);
        }
        // The avatar URI comes from the media uploader's cropped image for user.image.
        signupViewModel.avatarUri.set(dataService.getMediaUploader().getCroppedImageUri(user.image));

        HashMap<String, Object> extras = new HashMap<>();
        // The signup form receives the filled view model under "credentials".
        extras.put("credentials", signupViewModel);

        flowManager.startScreenKeepingActivity(((BaseView) mView).getHostActivity(), FlowManager.Screen.SIGNUP_FORM, extras);
    }

    public void openLogin() {
        if (mView == null) {
            return;
        }

        // Like openSignupForm, this does nothing while no view is bound.
        flowManager.startScreenKeepingActivity(((BaseView) mView).getHostActivity(), FlowManager.Screen.LOGIN);
    }

    public OnboardingViewModel getLoginViewModel() {
        return loginViewModel;
    }

    /**
     * Nothing is reloaded for this screen.
     */
    @Override
    protected void refresh() {
    }

}
