/*
 * Shows the welcome screen: the layout gets the presenter, the presenter's welcome model, a
 * resource URI for the welcome drawable, and an enabled flag from the "welcome_back" extra, which
 * is false when absent.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MediaBinding;
import com.norsabex.capsure.presenters.views.PlainViewK;
import com.norsabex.capsure.presenters.NewUserPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.UriUtils;

@UsesPresenter(NewUserPresenter.class)
public class WelcomeActivity extends AbstractCapsureActivity<NewUserPresenter> implements PlainViewK {

    private MediaBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_welcome);
        binding.setMediaPresenter(mPresenter);

        binding.setEnabled(getIntent().getBooleanExtra("welcome_back", false));
        binding.setItem(mPresenter.getWelcomeModel());
        binding.setUri(UriUtils.getResourceUri(this, R.drawable.welcome));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onBackPressed() {
        mPresenter.onChanged();
    }
}
