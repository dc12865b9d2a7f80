/*
 * Runs the signup screen in one of two modes, chosen by whether a current user name exists. With
 * one, submitting only saves the entered name and then opens the main screen. Without one, it
 * checks the form, registers and continues through a chain of calls, each of which replaces the
 * single subscription field. refresh mirrors form validity into the view model, and the terms and
 * privacy links open URLs from resources.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import android.content.Context;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.PlainViewG;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.InAppPurchaseHelper;
import com.norsabex.capsure.views.models.SignUpViewModel;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class SignupPresenter
        extends AbstractSignupPresenter<PlainViewG> {

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        Analytics.trackEventWithParams("Screen View", "Name", "Tap-Signup");
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
    }

    /**
     * Must be set before refresh or submitSignup, which both read it.
     */
    public void setSignupViewModel(SignUpViewModel signupViewModel) {
        this.signupViewModel = signupViewModel;
    }

    @Override
    protected void onUserLoaded(User user) {
        // do nothing
    }

    @Override
    protected void refresh() {
        // Example: first and last name present with a valid name and password gives true; any one
        // failing gives false. The result is stored in notificationsEnabled.
        signupViewModel.notificationsEnabled.set(
                signupViewModel.hasFirstName() && signupViewModel.hasLastName()
                        && signupViewModel.isNameValid()
                        && signupViewModel.isPasswordValid());
    }

    public void submitSignup() {
        // An existing user name means only the name is sent, and the validation and busy guard of
        // the other branch are skipped.
        if (accountManager.getCurrentUserName() != null) {
            popupManager.showProgress(R.string.message_progress_sign_up);

            User user = new User();
            user.userId = accountManager.getCurrentUserName();
            user.name = signupViewModel.getFullName();
            user.lastUsedAppVersion = "1.4.5";

            subscription = dataService.updateUser(user)
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(this::onUserSaved, this::handleThrowable);
        } else {
            // Invalid input returns silently; refresh is what reflects it in the view.
            if (!signupViewModel.isNameValid() || !signupViewModel.isPasswordValid()
                    || !signupViewModel.hasFirstName() || !signupViewModel.hasLastName()) {
                return;
            }

            // A non-null subscription means a request is already in flight, so a repeated tap is
            // ignored.
            if (subscription != null) {
                return;
            }

            popupManager.showProgress(R.string.message_progress_sign_up);

            RegisterRequest request = signupViewModel.toProfileUpdate();
            // The referral group, inviter and question held by the account manager are sent with
            // the registration.
            request.groupId = accountManager.getRefGroupId();
            request.inviterId = accountManager.getRefUserId();
            request.question = accountManager.getRefQuestionId();

            subscription = dataService.signUp(request)
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(this::onRegistered, this::handleThrowable);
        }
    }

    private void onUserSaved(User user) {
        // Both signup paths end here: progress is hidden, the returned user replaces the stored
        // one, and the main screen opens.
        hideProgress();
        accountManager.setUser(user);
        goToMain();
    }

    /**
     * Chain after registration: save the user, check prices, save purchases, register with the
     * device id, save the push registration, record the app version, then open the main screen.
     */
    private void onRegistered(User model) {
        accountManager.setUser(model);

        Analytics.trackEventWithParams("User Signup", "Signup Type", "Email");
        Analytics.trackDefaultEvent();

        // A second request built from the same form carries the device's instance id for the login
        // step.
        RegisterRequest request = signupViewModel.toProfileUpdate();
        request.deviceId = com.google.android.gms.iid.InstanceID.getInstance(((BaseView) mView).getHostActivity()).getId();

        // Prices are fetched first, and flatMap turns the price map into the login call, so login
        // waits for the prices. A failure in either step reaches handleThrowable.
        subscription = new InAppPurchaseHelper(((BaseView) mView).getHostActivity()).checkPriceUpdates()
                .flatMap(map -> registerWithPurchases(request, map))
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onPushRegistered, this::handleThrowable);
    }

    /**
     * Stores the prices before returning the login Observable, so the prices are saved even if
     * login later fails.
     */
    private Observable<PushRegistration> registerWithPurchases(RegisterRequest request, Map map) {
        accountManager.setSubscriptionPrices(map);
        return dataService.login(request);
    }

    private void onPushRegistered(PushRegistration model) {
        accountManager.setSession(model);

        // The app version is recorded, as on the name-only branch, and the user it answers is
        // taken. This request is stored in subscription.
        subscription = dataService.updateAppVersion(accountManager.getCurrentUserName())
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onUserSaved, this::handleThrowable);
    }

    private void goToMain() {
        HashMap<String, Object> extras = new HashMap<>();
        // from_signup is true while the stored user has not been onboarded.
        extras.put("from_signup", !accountManager.getUser().isOnboardedWelcome());

        flowManager.startScreenClearingTask(((BaseView) mView).getHostActivity(), FlowManager.Screen.MAIN, extras);
    }

    public void openTerms() {
        if (mView == null) {
            return;
        }

        Context context = ((BaseView) mView).getHostActivity();
        flowManager.openUrl(context, context.getString(R.string.terms_url));
    }

    public void openPrivacyPolicy() {
        if (mView == null) {
            return;
        }

        Context context = ((BaseView) mView).getHostActivity();
        flowManager.openUrl(context, context.getString(R.string.privacy_policy_url));
    }

    /**
     * This is the same test submitSignup uses to choose its branch.
     */
    public boolean isLoggedIn() {
        return accountManager.getCurrentUserName() != null;
    }

}
