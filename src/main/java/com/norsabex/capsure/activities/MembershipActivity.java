/*
 * Shows membership options, choosing the layout by whether the presenter reports the user as a
 * member. Members get the premium layout. Others get the options layout with a storage title on
 * the comparison table and a header whose left action calls the presenter's goBack. The
 * "entry_point" extra is passed to the presenter for tracking in both cases.
 */
package com.norsabex.capsure.activities;

import com.norsabex.capsure.presenters.contracts.UpgradeOptionsView;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.UpgradeOptionsBaseBinding;
import com.norsabex.capsure.databinding.UpgradePresenterBaseBinding;
import com.norsabex.capsure.presenters.UpgradeOptionsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;

@UsesPresenter(UpgradeOptionsPresenter.class)
public class MembershipActivity extends AbstractCapsureActivity<UpgradeOptionsPresenter> implements UpgradeOptionsView {
    /**
     * Held as ViewDataBinding because either of two generated binding classes is stored; each
     * branch casts to the one its layout produces.
     */
    private ViewDataBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTabletLayout();

        if (mPresenter.isMember()) {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_membership_premium);
            ((UpgradePresenterBaseBinding) binding).setPresenter(mPresenter);
        } else {
            binding = DataBindingUtil.setContentView(this, R.layout.activity_membership);
            ((UpgradeOptionsBaseBinding) binding).setPresenter(mPresenter);
            ((UpgradeOptionsBaseBinding) binding).freeVsPremiumTable.setTitle(mPresenter.getFormattedStorage());

            final MembershipActivity activity = this;
            // Only the non-member layout sets up this header.
            getHeaderView().setTitle(R.string.membership_title)
                    .setLeftActionListener(v -> { activity.onBackClicked(v); })
                    .setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Null when the key is absent, and passed to trackEntryPoint as is.
            String flow = extras.getString("entry_point");
            mPresenter.trackEntryPoint(flow);
        }

    }

    private void onBackClicked(View anchor) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
