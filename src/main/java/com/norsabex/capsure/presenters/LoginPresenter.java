package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.ToggleViewC;
import com.norsabex.capsure.utils.InAppPurchaseHelper;
import com.google.android.gms.iid.InstanceID;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class LoginPresenter extends SignupPresenter2<ToggleViewC> {
    /**
     * Returns true only when a login attempt was started. It returns false when no stored
     * credentials exist or a request is already running.
     */
    public boolean tryLogin() {
        if (!accountManager.isLoggedIn() || !accountManager.hasCredentials()) {
            return false;
        }

        // A non-null subscription blocks re-entry. Only the 404 path in ignoreError clears it.
        if (subscription != null) {
            return false;
        }

        popupManager.showProgress(R.string.message_progress_login);
        RegisterRequest request = accountManager.buildRegisterRequest();
        request.deviceId = InstanceID.getInstance(mView.getHostActivity()).getId();

        // Purchases are saved and synced before the register call, which is chained after them.
        subscription = new InAppPurchaseHelper(mView.getHostActivity()).checkPriceUpdates2()
                .a((Map map) -> saveAndSyncPurchases(request, map))
                .a(dataService.getIoScheduler())
                .a(
                        reg -> onAuthenticated(reg),
                        e -> ignoreError(e)
                );

        return true;
    }

    private Observable saveAndSyncPurchases(RegisterRequest request, Map m) {
        accountManager.saveAndSync(m);
        return dataService.register(request);
    }

    public void onSignupClicked() {
        if (mView == null) return;

        flowManager.startScreenSingleTop(mView.getHostActivity(), FlowManager.Screen.SIGNUP);
    }

    public void onForgotPasswordClicked() {
        if (mView == null) return;

        HashMap<String, Object> args = new HashMap<>();
        // Pre-fills the reset screen with the email already typed.
        args.put("email", onChanged().email.get());
        flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.RESET_PASSWORD, args);
    }

    @Override
    protected void refresh() {
        if (accountManager.isLoggedIn() && accountManager.hasCredentials()) {
            mView.setLoginEnabled(true);
        }
        else {
            mView.setLoginEnabled(false);
        }
    }

    @Override
    protected void onUserLoaded(User u) {
        accountManager.saveUser(u);
        hideProgress();

        HashMap<String, Object> args = new HashMap<>();
        // from_signup is true while the user has not completed welcome onboarding.
        args.put("from_signup", !u.isOnboardedWelcome());

        flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.MAIN, args);
    }

    private void onAuthenticated(PushRegistration reg) {
        accountManager.saveRegistration(reg);

        // This replaces the subscription, so it stays non-null after a successful login.
        subscription = dataService.fetchUser(reg.userId)
                .a(dataService.getMainScheduler())
                .a(
                        u -> navigateToMain(u),
                        e -> handleThrowable(e));
    }

    private void navigateToMain(User u) {
        accountManager.saveUser(u);
        hideProgress();
        // The user is saved and progress hidden even when the view is already gone. Only
        // navigation needs the view.
        if (mView == null) return;

        flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.MAIN);
    }

    private void ignoreError(Throwable t) {
        popupManager.hide();

        ErrorResponse error = dataService.parseError(t);

        // A 404 is reported as a failed login and allows retrying. Any other error goes to the
        // generic handler and leaves the subscription set.
        if (error != null && error.httpCode == 404) {
            popupManager.showMessage(R.string.message_error_login_failed);

            //reset to allow trying again
            subscription = null;
        }
        else {
            handleThrowable(t);
        }
    }
}
