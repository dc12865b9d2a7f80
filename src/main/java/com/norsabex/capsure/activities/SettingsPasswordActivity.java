/*
 * Edits the user's password on a settings screen whose layout is bound to the presenter and to the
 * presenter's profile model, under a header titled from a string resource.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ProfileBindingBase;
import com.norsabex.capsure.presenters.views.FlagViewD;
import com.norsabex.capsure.presenters.PasswordPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(PasswordPresenter.class)
public class SettingsPasswordActivity extends AbstractSettingsEditProfileActivity<PasswordPresenter> implements FlagViewD {

    private ProfileBindingBase binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_password);
        binding.setPresenter(mPresenter);
        // The layout's view model is the same profile model object the presenter returns; no copy
        // is made here.
        binding.setViewModel(mPresenter.getProfileModel());

        getHeaderView().setTitle(R.string.settings_password_header_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
