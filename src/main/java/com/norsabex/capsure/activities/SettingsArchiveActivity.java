/*
 * Shows the archive-request settings screen. The layout is bound to ArchiveRequestPresenter and
 * the view model its onChanged returns, and the header's left action goes back through the
 * presenter.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.DownloadArchiveBaseBinding;
import com.norsabex.capsure.presenters.views.ArchiveSettingsView;
import com.norsabex.capsure.presenters.ArchiveRequestPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(ArchiveRequestPresenter.class)
public class SettingsArchiveActivity extends AbstractCapsureActivity<ArchiveRequestPresenter> implements ArchiveSettingsView {
    private DownloadArchiveBaseBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_archive);

        binding.setPresenter(mPresenter);
        // The view model is whatever onChanged returns at creation. It is bound only once, here.
        binding.setViewModel(mPresenter.onChanged());

        getHeaderView().setVisibilityFlags(3).setTitle(R.string.settings_archive_header_title)
                .setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(vw -> showKeyboardFor(vw));
    }

    /**
     * Back navigation goes through the presenter's goBack, not a direct finish.
     */
    private void showKeyboardFor(View vw) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
