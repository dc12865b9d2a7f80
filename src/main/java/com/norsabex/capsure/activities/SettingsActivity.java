/*
 * Shows the settings menu, backed by SettingsPresenter. The header's left action goes back through
 * the presenter, and the profile view model is rebound each time the screen resumes.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ProfileBaseBinding;
import com.norsabex.capsure.presenters.views.SettingsView;
import com.norsabex.capsure.presenters.SettingsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(SettingsPresenter.class)
public class SettingsActivity extends AbstractCapsureActivity<SettingsPresenter> implements SettingsView {
    private ProfileBaseBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings);

        binding.setPresenter(mPresenter);

        getHeaderView().setVisibilityFlags(3).setTitle(R.string.settings_header_title)
                .setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(vw -> showKeyboardFor(vw));
    }

    /**
     * Despite its name, the only step here is the presenter's goBack.
     */
    private void showKeyboardFor(View vw) {
        mPresenter.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding in onResume, not just once in onCreate, means the screen picks up whatever
        // profile model the presenter returns when the user comes back from another screen.
        binding.setViewModel(mPresenter.getProfileModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
