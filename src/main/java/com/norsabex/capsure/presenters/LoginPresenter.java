/*
 * Drives the login form. tryLogin checks the form model returned by onChanged, refreshes
 * subscription prices, logs in, stores the session and loads the user, then opens the main screen
 * in a cleared task. The shared subscription field works as a guard so that only one login chain
 * runs at a time. It is set back to null only when login fails with HTTP 404, which lets the user
 * try again. refresh enables the login button from the same two validity checks.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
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

public class LoginPresenter extends AbstractSignupPresenter<ToggleViewC> {
    public boolean tryLogin() {
        if (!onChanged().isNameValid() || !onChanged().isPasswordValid()) {
            return false;
        }

        // A non-null subscription means a login chain is running or has finished without a reset,
        // so another tap returns false and starts nothing.
        if (subscription != null) {
            return false;
        }

        popupManager.showProgress(R.string.message_progress_login);
        RegisterRequest request = onChanged().toProfileUpdate();
        // The device id comes from the instance ID of the host activity and is sent with the login
        // request.
        request.deviceId = InstanceID.getInstance(((BaseView) mView).getHostActivity()).getId();

        // Prices are fetched first. saveAndSyncPurchases stores the resulting map and only then
        // issues the login call, whose result arrives on the main scheduler at onAuthenticated or
        // ignoreError.
        subscription = new InAppPurchaseHelper(((BaseView) mView).getHostActivity()).checkPriceUpdates()
                .flatMap(map -> saveAndSyncPurchases(request, map))
                .observeOn(dataService.getMainScheduler())
                .subscribe(
                        reg -> onAuthenticated(reg),
                        e -> ignoreError(e)
                );

        return true;
    }

    private Observable<PushRegistration> saveAndSyncPurchases(RegisterRequest request, Map m) {
        accountManager.setSubscriptionPrices(m);
        return dataService.login(request);
    }

    public void onSignupClicked() {
        if (mView == null) return;

        flowManager.startScreenSingleTop(((BaseView) mView).getHostActivity(), FlowManager.Screen.SIGNUP);
    }

    public void onForgotPasswordClicked() {
        if (mView == null) return;

        HashMap<String, Object> args = new HashMap<>();
        args.put("email", onChanged().name.get());
        flowManager.startScreenKeepingActivity(((BaseView) mView).getHostActivity(), FlowManager.Screen.RESET_PASSWORD, args);
    }

    @Override
    protected void refresh() {
        if (onChanged().isNameValid() && onChanged().isPasswordValid()) {
            ((ToggleViewC) mView).setLoginEnabled(true);
        }
        else {
            ((ToggleViewC) mView).setLoginEnabled(false);
        }
    }

    @Override
    protected void onUserLoaded(User u) {
        accountManager.setUser(u);
        hideProgress();

        HashMap<String, Object> args = new HashMap<>();
        // A user not yet onboarded through the welcome flow is flagged as coming from signup.
        args.put("from_signup", !u.isOnboardedWelcome());

        flowManager.startScreenClearingTask(((BaseView) mView).getHostActivity(), FlowManager.Screen.MAIN, args);
    }

    private void onAuthenticated(PushRegistration reg) {
        accountManager.setSession(reg);

        // Reuses the subscription field for the user fetch, so the guard stays set across both
        // steps.
        subscription = dataService.getUser(reg.userId)
                .observeOn(dataService.getMainScheduler())
                .subscribe(
                        u -> navigateToMain(u),
                        e -> handleThrowable(e));
    }

    private void navigateToMain(User u) {
        accountManager.setUser(u);
        hideProgress();
        if (mView == null) return;

        flowManager.startScreenClearingTask(((BaseView) mView).getHostActivity(), FlowManager.Screen.MAIN);
    }

    private void ignoreError(Throwable t) {
        popupManager.dismissProgress();

        ErrorResponse error = dataService.toErrorResponse(t);

        // A 404 shows a login-failed toast. Any other error, or one that cannot be converted to an
        // ErrorResponse, goes to handleThrowable and leaves the guard set.
        if (error != null && error.httpCode == 404) {
            popupManager.showToastResource(R.string.message_error_login_failed);

            //reset to allow trying again
            subscription = null;
        }
        else {
            handleThrowable(t);
        }
    }
}
