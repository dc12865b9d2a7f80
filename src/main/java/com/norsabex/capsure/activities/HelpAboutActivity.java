/*
 * Shows a static about screen whose layout is bound to LegalPresenter for its handlers. The
 * header's left action calls the presenter's goBack, and onDestroy drops the binding.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MenuBinding;
import com.norsabex.capsure.presenters.LegalPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.PlainViewL;

@UsesPresenter(LegalPresenter.class)
public class HelpAboutActivity extends AbstractCapsureActivity<LegalPresenter> implements PlainViewL {
    private MenuBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_about);
        binding.setPresenter(mPresenter);
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.settings_about_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
    }

    /**
     * Run by the header's left action. It ignores the view and delegates to mPresenter.goBack.
     */
    private void showKeyboardFor(final View view) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
