/*
 * Backs signup screens with a SignUpViewModel that onChanged creates on first use. It wires the
 * model's name, password, firstName and lastName fields to one PropertyChangedBridge, and every
 * change calls the subclass's refresh. bindView reattaches that bridge when a view returns,
 * dropView detaches it but keeps the model, and onViewDestroyed detaches it and drops both.
 * loginWithFacebook runs a purchase price check, then the signup request, then a user fetch, each
 * held in the shared subscription field. It hands the loaded user to the subclass through
 * onUserLoaded.
 */
package com.norsabex.capsure.presenters;

import android.databinding.Observable;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DeepLinksManager;
import com.norsabex.capsure.models.InviteRequest;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.InAppPurchaseHelper;
import com.norsabex.capsure.utils.binding.PropertyChangedBridge;
import com.norsabex.capsure.views.models.SignUpViewModel;
import com.google.android.gms.iid.InstanceID;

import java.util.Map;

import rx.functions.Func1;

/**
 * Extends the raw type, so takeView casts its argument to T.
 */
public abstract class AbstractSignupPresenter<T extends BaseView> extends GroupActionPresenter {

    /**
     * Null until the first onChanged call, and null again after onViewDestroyed. bindView,
     * dropView and onViewDestroyed act on its fields only while it is set.
     */
    protected SignUpViewModel signupViewModel;
    /**
     * One bridge instance is registered on all four fields, so every add and remove must pass this
     * same reference. It survives dropView and is cleared only together with the model.
     */
    protected PropertyChangedBridge itemChangeCallback;

    @Override
    @SuppressWarnings("unchecked")
    public void takeView(Object view) {
        // Routed through bindView so the model callbacks are attached along with the view.
        bindView((T) view);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Callbacks are removed before the model is dropped, so the model stops calling back into
        // a destroyed presenter.
        if (signupViewModel != null) {
            // All four fields are detached here, matching the four that onChanged and bindView
            // attach. A field left out would keep calling refresh.
            signupViewModel.name.removeOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.password.removeOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.firstName.removeOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.lastName.removeOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel = null;
            itemChangeCallback = null;
        }
        destroy();
    }

    @SuppressWarnings("unchecked")
    public void bindView(T view) {
        // The base class stores the view first. The model is reattached only if onChanged has
        // already created it, so a bind before any onChanged call attaches nothing.
        super.takeView(view);
        // Re-attaches the callback that dropView removed. If no bridge exists yet, one is created
        // that calls refresh.
        if (signupViewModel != null) {
            if (itemChangeCallback == null) {
                // Both possible targets just call refresh: onBindingChanged here and
                // onModelChanged in onChanged. Whichever of them created the bridge, the behaviour
                // is the same.
                itemChangeCallback = new PropertyChangedBridge(this::onBindingChanged);
            }
            signupViewModel.name.addOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.password.addOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.firstName.addOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.lastName.addOnPropertyChangedCallback(itemChangeCallback);
        }
    }

    private void onBindingChanged(Observable sender, int which) {
        // Any change to any of the four fields triggers a full refresh. sender and which are not
        // used.
        refresh();
    }

    @Override
    public void dropView() {
        // Unlike onViewDestroyed, this keeps the model and the bridge. The field values survive
        // until bindView attaches the same bridge again.
        super.dropView();
        if (signupViewModel != null) {
            signupViewModel.name.removeOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.password.removeOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.firstName.removeOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.lastName.removeOnPropertyChangedCallback(itemChangeCallback);
        }
    }

    /**
     * Lazily creates the model; only the first call attaches callbacks and refreshes, and later
     * calls return the same instance.
     */
    public SignUpViewModel onChanged() {
        if (signupViewModel == null) {
            signupViewModel = new SignUpViewModel();
            if (itemChangeCallback == null) {
                itemChangeCallback = new PropertyChangedBridge(this::onModelChanged);
            }
            signupViewModel.name.addOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.password.addOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.firstName.addOnPropertyChangedCallback(itemChangeCallback);
            signupViewModel.lastName.addOnPropertyChangedCallback(itemChangeCallback);
            // The subclass sees the new, unedited model here once, before any field change
            // arrives.
            refresh();
        }
        return signupViewModel;
    }

    private void onModelChanged(Observable sender, int which) {
        refresh();
    }

    /**
     * Called once when onChanged creates the model, and after each change to name, password,
     * firstName or lastName.
     */
    protected abstract void refresh();

    public void loginWithFacebook(String username, String pass) {
        // A non-null subscription means signup or the user load that follows it is still running,
        // so repeated taps are ignored.
        if (subscription != null) {
            // Already in progress
            return;
        }

        // The progress popup is shown before any work starts. The purchase check reads its host
        // activity from mView, so a view must be attached when this is called.
        popupManager.showProgress(R.string.message_progress_login);

        final InviteRequest request = new InviteRequest();
        request.token = username;
        request.userId = pass;
        // The referral question, group and user ids kept by accountManager are copied into the
        // request.
        request.question = accountManager.getRefQuestionId();
        request.groupId = accountManager.getRefGroupId();
        request.inviterId = accountManager.getRefUserId();
        // The instance id of this app install is sent as the device id.
        InstanceID instanceId = InstanceID.getInstance(AppContext.getInstance().getAppContext());
        request.deviceId = instanceId.getId();

        // Check google play
        subscription = new InAppPurchaseHelper(((BaseView) mView).getHostActivity())
                .checkPriceUpdates()
                .flatMap(result -> {
                    // Store purchases before sign up
                    accountManager.setSubscriptionPrices(result);
                    // The signup request is made only after the purchase check emits; if that
                    // check fails, handleThrowable runs and no signup is sent.
                    return dataService.loginWithFacebook(request);
                })
                .compose(dataService.applySchedulers())
                .subscribe(this::onAuthenticated, this::handleThrowable);
    }

    public void onFacebookError(String message) {
        // Only shows the message and leaves subscription untouched.
        popupManager.showToast(message);
    }

    private void onAuthenticated(PushRegistration accessToken) {
        // Registration is stored before the user is fetched.
        accountManager.setSession(accessToken);

        // Recorded once the registration is stored, with the referral channel from
        // DeepLinksManager and the signup type fixed to Facebook.
        Analytics.trackEventWithParams("User Signup", "Referral", DeepLinksManager.getReferralChannel(), "Signup Type", "Facebook");
        Analytics.trackDefaultEvent();

        // This replaces the subscription, so signUp keeps returning early while the user loads.
        subscription = dataService.getUser(accessToken.userId)
                .compose(dataService.applySchedulers())
                .subscribe(this::onUserLoaded, this::handleThrowable);
    }

    /**
     * Subclasses decide what to do with the loaded user.
     */
    protected abstract void onUserLoaded(User user);
}
