// Replacement for the localization library's context wrapping: gives a context whose resources
// use the saved language.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocalizationUtility {

    private LocalizationUtility() {
    }

    /**
     * The context itself when it already uses the language, else a configuration context for it.
     */
    public static Context applyLocale(Context context) {
        Locale locale = LanguageSetting.getLanguage(context);
        Locale.setDefault(locale);
        Configuration current = context.getResources().getConfiguration();
        if (locale.equals(current.getLocales().get(0))) {
            return context;
        }
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
