/*
 * Shows the help screen with HelpPresenter and the app's versionName bound into its layout. The
 * profile model is rebound in onResume, so each return to this screen shows the presenter's
 * current profile model. The header's left action calls goBack on the presenter.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.databinding.ProfileBinding;
import com.norsabex.capsure.presenters.HelpPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.PlainViewM;

@UsesPresenter(HelpPresenter.class)
public class HelpActivity extends AbstractCapsureActivity<HelpPresenter> implements PlainViewM {
    private ProfileBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help);
        binding.setPresenter(mPresenter);
        // The version text comes from the static Application.versionName and is set once in
        // onCreate.
        binding.setName(Application.versionName);
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.help_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
    }

    /**
     * Run by the header's left action. It ignores the view and asks the presenter to go back.
     */
    private void showKeyboardFor(final View view) {
        mPresenter.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again each time the activity returns to the foreground,
        // re-reading getProfileModel every time.
        binding.setViewModel(mPresenter.getProfileModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
