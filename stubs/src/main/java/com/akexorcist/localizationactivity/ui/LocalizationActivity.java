// Replacement for the localization library's LocalizationActivity: an activity shown in the saved
// language. Setting another language saves it and recreates the activity in it.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.akexorcist.localizationactivity.core.LanguageSetting;
import com.akexorcist.localizationactivity.core.LocalizationUtility;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    private Locale shownLanguage;

    @Override
    protected void attachBaseContext(Context newBase) {
        shownLanguage = LanguageSetting.getLanguage(newBase);
        super.attachBaseContext(LocalizationUtility.applyLocale(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another activity may have changed the language meanwhile.
        if (shownLanguage != null && !shownLanguage.equals(LanguageSetting.getLanguage(this))) {
            recreate();
        }
    }

    public void setLanguage(String language) {
        setLanguage(new Locale(language));
    }

    public void setLanguage(Locale locale) {
        if (!locale.equals(LanguageSetting.getLanguage(this))) {
            LanguageSetting.setLanguage(this, locale);
            recreate();
        }
    }
}
