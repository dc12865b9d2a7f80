/*
 * A login screen supporting both the app's own login and Facebook login through LoginPresenter.
 * Facebook results travel from onActivityResult into callbackManager, then to the registered
 * callback. That callback passes the token and user id to loginWithFacebook, sends errors to
 * onFacebookError and ignores cancellation. The header is hidden while the soft keyboard is
 * visible, and setLoginEnabled toggles the login button.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.capsure.capsure.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norsabex.capsure.databinding.LoginBindingBase;
import com.norsabex.capsure.presenters.LoginPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.ToggleViewC;

@UsesPresenter(LoginPresenter.class)
public class LoginActivity extends AbstractCapsureActivity<LoginPresenter> implements ToggleViewC {
    private LoginBindingBase binding;
    private CallbackManager callbackManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        binding.setPresenter(mPresenter);
        // The view model is the value returned by the presenter's onChanged, bound once here.
        binding.setViewModel(mPresenter.onChanged());
        // Creates callbackManager in onCreate, so it exists before onActivityResult forwards
        // results to it.
        setupFacebookLogin();
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.login_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
    }

    private void showKeyboardFor(final View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registered in onPostCreate, after the content and header exist. Each keyboard change
        // shows or hides the header.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this, this::updateLoadingVisibility);
    }

    private void updateLoadingVisibility(final boolean keyboardVisibility) {
        if (getHeaderView() != null) {
            // The header is GONE while the keyboard is visible and VISIBLE once it closes.
            getHeaderView().setVisibility(keyboardVisibility ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook SDK would never deliver the login outcome to the
        // registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void setupFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        // Registers on the LoginManager singleton, so Facebook login results reach this activity's
        // presenter.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        final AccessToken token = loginResult.getAccessToken();
                        mPresenter.loginWithFacebook(token.getToken(), token.getUserId());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(final FacebookException exception) {
                        mPresenter.onFacebookError(exception.getMessage());
                    }
                });
        // The Facebook button requests only the "email" read permission.
        binding.facebookLoginButton.setReadPermissions("email");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void setLoginEnabled(final boolean enabled) {
        // Driven by the presenter to enable or disable the login button.
        binding.loginButton.setEnabled(enabled);
    }

    @Override
    public boolean forceNewPresenter() {
        // Always answers true to the base class's forceNewPresenter query.
        return true;
    }
}
