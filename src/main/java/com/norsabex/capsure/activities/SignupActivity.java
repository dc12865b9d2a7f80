/*
 * Runs the signup screen: it binds the presenter's form and onboarding view models, fills a view
 * flipper with example boards, and wires Facebook login. The Facebook flow has two halves that
 * must meet. setupFacebookLogin creates the CallbackManager and registers a callback on the shared
 * LoginManager, and onActivityResult forwards every result to that manager so the callback can
 * fire. A successful login passes the token string and user id to the presenter, an error passes
 * its message, and a cancel does nothing.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norsabex.capsure.databinding.IconTextBindingBase;
import com.norsabex.capsure.databinding.OnboardingBaseBinding;
import com.norsabex.capsure.presenters.views.PlainViewH;
import com.norsabex.capsure.presenters.OnboardingPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.OnboardingUtils;
import com.norsabex.capsure.utils.WindowUtils;
import com.norsabex.capsure.views.models.OnboardingViewModel;
import com.norsabex.capsure.views.models.TitledDrawable;

import java.util.List;

@UsesPresenter(OnboardingPresenter.class)
public class SignupActivity extends AbstractCapsureActivity<OnboardingPresenter> implements PlainViewH {

    private OnboardingBaseBinding binding;
    private CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signup);
        binding.setPresenter(mPresenter);
        binding.setFormViewModel(mPresenter.onChanged());
        binding.setOnboardingViewModel(mPresenter.getLoginViewModel());
        setupBoardExamples();
        setupFacebookLogin();

        WindowUtils.applyStatusBarColor(binding.getRoot(),
                ContextCompat.getColor(this, R.color.backgroundSecondary),
                ContextCompat.getColor(this, R.color.statusBarDark));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is created in onCreate, so it exists before any activity result arrives;
        // without this forwarding the registered Facebook callback would never receive the login
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void setupBoardExamples() {
        List<TitledDrawable> boardExamples;
        OnboardingViewModel vm = mPresenter.getLoginViewModel();
        // With a flow, the boards for that flow are shown without auto-flipping or fade
        // animations; otherwise generic examples cycle on their own at the interval read from an
        // integer resource.
        if (vm.hasFlow()) {
            boardExamples = OnboardingUtils.getFlowBoards(this, vm.flow);
        } else {
            boardExamples = OnboardingUtils.getBoardExamples(this);
            binding.boardsFlipper.setFlipInterval(getResources().getInteger(R.integer.splash_boards_flip_interval_ms));
            binding.boardsFlipper.setAutoStart(true);

            // set animations
            binding.boardsFlipper.setInAnimation(this, android.R.anim.fade_in);
            binding.boardsFlipper.setOutAnimation(this, android.R.anim.fade_out);
        }

        for (TitledDrawable item : boardExamples) {
            // Passing true attaches each inflated item directly to the flipper, which is what
            // gives its root the MarginLayoutParams that are cast and adjusted below.
            IconTextBindingBase viewBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.view_board_example_list_item, binding.boardsFlipper, true);

            // set the view's bottom margin manually
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) viewBinding.getRoot()
                    .getLayoutParams();
            params.bottomMargin = 0;

            viewBinding.setItem(item);
        }
    }

    private void setupFacebookLogin() {
        // callback registration
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                mPresenter.loginWithFacebook(accessToken.getToken(), accessToken.getUserId());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                mPresenter.onFacebookError(exception.getMessage());
            }
        });
        // Only the email read permission is requested through the Facebook login button.
        binding.facebookLoginButton.setReadPermissions("email");
    }

    @Override
    public boolean forceNewPresenter() {
        return true;
    }
}
