/*
 * Presents a premium trial offer: a table headed by the presenter's contactSupport() text, a
 * two-line action button, and a disclaimer with privacy-policy and terms links. The presenter's
 * showUpgradeErrorDialog() result is formatted into both the button's second line and the
 * disclaimer.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.style.RelativeSizeSpan;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractLinksBinding;
import com.norsabex.capsure.presenters.UpgradeTrialPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;

@UsesPresenter(UpgradeTrialPresenter.class)
public class TrialOfferActivity extends AbstractCapsureActivity<UpgradeTrialPresenter> {

    private AbstractLinksBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTabletLayout();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_trial_offer);
        binding.setPresenter(mPresenter);
        binding.premiumTable.setTitle(mPresenter.contactSupport());
        binding.premiumTable.setSubtitle(getString(R.string.trial_offer_premium_table_header));

        String extendedText = getString(R.string.trial_offer_button_line1);
        String extendedText2 = getString(R.string.trial_offer_button_line2, mPresenter.showUpgradeErrorDialog());
        String transString = extendedText + "\n" + extendedText2;
        // SpanTextUtils.highlight is given the whole two-line string, the second line, and a
        // RelativeSizeSpan of 0.75; such a span draws its text at three quarters of the normal
        // size.
        CharSequence buttonBuilder = SpanTextUtils.highlight(transString,
                extendedText2,
                new RelativeSizeSpan(0.75f));

        binding.actionButton.setText(buttonBuilder);

        // Both link strings are registered on the text view before its text is set.
        binding.linksText.addLink(getString(R.string.trial_offer_privacy_policy_link));
        binding.linksText.addLink(getString(R.string.trial_offer_terms_of_use_link));
        binding.linksText.setText(getString(R.string.trial_offer_disclaimer, mPresenter.showUpgradeErrorDialog()));
        // setJustificationMode exists only from API 26, so older devices keep the default
        // alignment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.linksText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }
}
