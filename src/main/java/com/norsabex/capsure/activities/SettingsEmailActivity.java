/*
 * Shows the email edit screen. It binds EmailChangePresenter and its profile model to the layout
 * and sets the header title. Unlike the other settings screens in this package, it sets no header
 * flags, background or left action here.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ProfileMenuBaseBinding;
import com.norsabex.capsure.presenters.EmailChangePresenter;
import com.norsabex.capsure.presenters.views.EmailSettingsView;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(EmailChangePresenter.class)
public class SettingsEmailActivity extends AbstractSettingsEditProfileActivity<EmailChangePresenter> implements EmailSettingsView {
    private ProfileMenuBaseBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_email);

        binding.setPresenter(mPresenter);
        // The presenter is bound before its profile model, and both are bound once, at creation.
        binding.setViewModel(mPresenter.getProfileModel());

        getHeaderView().setTitle(R.string.settings_email_header_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
