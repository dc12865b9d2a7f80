/*
 * A presenter-less screen, marked @NoPresenter, that shows its layout under a standard header. The
 * header's left action finishes this activity through FlowManager.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.HeaderOnlyBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.core.NoPresenter;

@NoPresenter
public class HelpPaymentsActivity extends AbstractCapsureActivity {
    private HeaderOnlyBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        // The binding is stored only so onDestroy can clear it. Nothing else here reads it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help_payments);
        getHeaderView()
                .setVisibilityFlags(3)
                .setTitle(R.string.help_payments_header_title)
                .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(this::showKeyboardFor);
    }

    private void showKeyboardFor(final View view) {
        // With no presenter to delegate to, the activity asks the FlowManager singleton to finish
        // it directly.
        FlowManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
