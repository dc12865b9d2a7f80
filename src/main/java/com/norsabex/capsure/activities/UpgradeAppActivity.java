/*
 * Binds the upgrade screen to a BackPresenter and passes the layout a single required flag taken
 * from the intent.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractUpgradeBinding;
import com.norsabex.capsure.presenters.BackPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

/**
 * Tells the user that an app upgrade is available, or required when the
 * "upgrade_required" extra is set.
 */
@UsesPresenter(BackPresenter.class)
public class UpgradeAppActivity extends AbstractCapsureActivity<BackPresenter> {

    private AbstractUpgradeBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_app);
        binding.setPresenter(mPresenter);
        // When the extra is absent the flag is false, so the screen shows the optional-upgrade
        // case.
        binding.setRequired(getIntent().getBooleanExtra("upgrade_required", false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
