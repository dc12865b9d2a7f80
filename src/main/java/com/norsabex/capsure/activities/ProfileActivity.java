/*
 * Shows the profile screen, which has no presenter. onCreate inflates the layout and sets up the
 * header. The header's left action finishes the activity through FlowManager, and the binding is
 * released on destroy.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ContentBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.core.NoPresenter;

@NoPresenter
public class ProfileActivity extends AbstractCapsureActivity {
    private ContentBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile);

        // The left action goes to showKeyboardFor, whose only step is asking FlowManager to finish
        // this activity.
        getHeaderView().setVisibilityFlags(3)
                .setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setTitle(R.string.profile_header_title)
                .setLeftActionListener(v -> showKeyboardFor(v));
    }

    private void showKeyboardFor(View vw) {
        FlowManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
