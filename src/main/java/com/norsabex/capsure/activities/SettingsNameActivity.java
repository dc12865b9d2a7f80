/*
 * Shows the full-name edit screen. It binds FullNamePresenter and its profile model to the layout
 * and sets the header title. Apart from the title, it sets no header options here.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.BaseProfileBinding;
import com.norsabex.capsure.presenters.FullNamePresenter;
import com.norsabex.capsure.presenters.views.NameSettingsView;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(FullNamePresenter.class)
public class SettingsNameActivity extends AbstractSettingsEditProfileActivity<FullNamePresenter> implements NameSettingsView {
    private BaseProfileBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_name);

        binding.setPresenter(mPresenter);
        // The profile model comes from the presenter and is bound once, at creation.
        binding.setViewModel(mPresenter.getProfileModel());

        getHeaderView().setTitle(R.string.settings_name_header_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
