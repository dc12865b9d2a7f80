/*
 * Binds the thank-you layout to a HomeRedirectPresenter; beyond that binding the activity only
 * releases it again in onDestroy.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractThankYouBinding;
import com.norsabex.capsure.presenters.views.PlainViewJ;
import com.norsabex.capsure.presenters.HomeRedirectPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(HomeRedirectPresenter.class)
public class UpgradeThankYouActivity extends AbstractCapsureActivity<HomeRedirectPresenter> implements PlainViewJ {

    private AbstractThankYouBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upgrade_thank_you);
        binding.setPresenter(mPresenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the reference in onDestroy stops the activity from holding the view tree
        // through the binding.
        binding = null;
    }
}
