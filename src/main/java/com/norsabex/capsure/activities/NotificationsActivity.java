/*
 * Shows the notifications screen, which has no presenter. onCreate inflates the layout and sets up
 * the header, and the header's left action closes the activity through FlowManager. The binding
 * reference is released when the activity is destroyed.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.SingleViewBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.core.NoPresenter;

@NoPresenter
public class NotificationsActivity extends AbstractCapsureActivity {
    private SingleViewBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_notifications);

        // The left action calls showKeyboardFor, which does only one thing: it asks FlowManager to
        // finish this activity.
        getHeaderView().setVisibilityFlags(3)
                .setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setTitle(R.string.notifications_header_title)
                .setLeftActionListener(vw -> showKeyboardFor(vw));
    }

    private void showKeyboardFor(View vw) {
        FlowManager.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the binding on destroy means nothing else may use it after this point.
        binding = null;
    }
}
