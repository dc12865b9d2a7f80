/*
 * Shows the language choice screen. The presenter's text is seeded with the saved language. When
 * the presenter calls showTitle with a language code, the activity applies that code through
 * LocaleUtils.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.BasePresenterBinding;
import com.norsabex.capsure.presenters.TextFieldPresenter;
import com.norsabex.capsure.presenters.views.TitleView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.LocaleUtils;

@UsesPresenter(TextFieldPresenter.class)
public class SettingsLanguageActivity extends AbstractCapsureActivity<TextFieldPresenter> implements TitleView {
    private BasePresenterBinding binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setupTabletLayout();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_language);

        binding.setPresenter(mPresenter);

        // The presenter's text is seeded with the saved language after the presenter is bound, so
        // the screen starts on the current language.
        mPresenter.text.set(LocaleUtils.getSavedLanguage(this));

        getHeaderView().setVisibilityFlags(3).setTitle(R.string.settings_language_header_title)
                .setHeaderBackground(android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary), true)
                .setLeftActionListener(vw -> showKeyboardFor(vw));
    }

    private void showKeyboardFor(View vw) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void showTitle(String languageCode) {
        // The argument is a language code, not a title, and it is applied immediately through
        // LocaleUtils.
        LocaleUtils.setLanguage(languageCode, this);
    }
}
