/*
 * Shows the signup form, filled from a SignUpViewModel handed over through FlowManager.Arguments
 * under the id in the "credentials" extra. The presenter receives that model first; the form view
 * model and the progress flag are then read from the presenter and bound. Focusing the name field
 * scrolls the form down.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.SignupFormBindingBase;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.views.PlainViewG;
import com.norsabex.capsure.presenters.SignupPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.models.SignUpViewModel;

@UsesPresenter(SignupPresenter.class)
public class SignupFormActivity extends AbstractCapsureActivity<SignupPresenter> implements PlainViewG {

    private SignupFormBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signup_form);
        binding.setLoginPresenter(mPresenter);

        // A missing extra falls back to -1, which is passed to retrieve as is; the result is cast
        // to SignUpViewModel.
        SignUpViewModel signUpViewModel = (SignUpViewModel) FlowManager.Arguments.retrieve(getIntent().getLongExtra("credentials", -1));
        mPresenter.setSignupViewModel(signUpViewModel);

        binding.setFormViewModel(mPresenter.onChanged());
        // The progress flag shown by the layout is the presenter's isLoggedIn() value at creation
        // time.
        binding.setShowProgress(mPresenter.isLoggedIn());

        binding.nameInput.setOnFocusChangeListener(this::onFieldFocusChanged);
    }

    /**
     * Scrolls the form to the bottom when the name input gains focus.
     */
    private void onFieldFocusChanged(View view, boolean isFocused) {
        if (isFocused) {
            // The distance is getMaxScrollAmount(); ScrollView.smoothScrollBy clamps the move so
            // it stops at the bottom edge.
            binding.scrollView.smoothScrollBy(0, binding.scrollView.getMaxScrollAmount());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
