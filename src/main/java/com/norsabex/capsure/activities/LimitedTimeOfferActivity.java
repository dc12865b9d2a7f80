/*
 * Shows an upgrade offer bound to UpgradePresenter. The action button text is filled from a string
 * resource with two presenter values. DataManager's annual price is passed to
 * SpanTextUtils.highlight with a StrikethroughSpan to style the button label. onDestroy drops the
 * binding.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.style.StrikethroughSpan;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.OfferBaseBinding;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.presenters.UpgradePresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.PlainViewN;
import com.norsabex.capsure.utils.SpanTextUtils;

@UsesPresenter(UpgradePresenter.class)
public class LimitedTimeOfferActivity extends AbstractCapsureActivity<UpgradePresenter> implements PlainViewN {
    private OfferBaseBinding binding;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_limited_time_offer);
        binding.setPresenter(mPresenter);
        // The layout's model is whatever showUpgradeErrorDialog returns, read once at creation.
        binding.setModel(mPresenter.showUpgradeErrorDialog());
        binding.includedView.setTitle(mPresenter.getPriceText());
        // contactSupport and getButtonText fill the resource's format arguments in that order.
        final String buttonText = getString(R.string.limited_time_offer_button,
                mPresenter.contactSupport(),
                mPresenter.getButtonText());
        final DataManager dm = DataManager.getInstance();
        // The full button text, the annual price string and a StrikethroughSpan are passed to
        // SpanTextUtils.highlight, and its result becomes the button text.
        binding.actionButton.setText(SpanTextUtils.highlight(buttonText, dm.getAnnualPrice(), new StrikethroughSpan()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
