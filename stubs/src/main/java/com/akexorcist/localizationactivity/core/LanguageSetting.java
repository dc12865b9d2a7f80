// Replacement for the localization library's LanguageSetting (the library is not served): the
// chosen language, kept in the app's preferences, and the default language.
package com.akexorcist.localizationactivity.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class LanguageSetting {

    /** Name of the preference file (the app reads it by this field name). */
    private static final String PREFERENCE_LANGUAGE = "pref_language";
    private static final String KEY_LANGUAGE = "key_language";

    private static Locale defaultLanguage = Locale.ENGLISH;

    public static synchronized void setDefaultLanguage(Locale locale) {
        defaultLanguage = locale;
    }

    public static synchronized Locale getDefaultLanguage() {
        return defaultLanguage;
    }

    public static void setLanguage(Context context, Locale locale) {
        preferences(context).edit().putString(KEY_LANGUAGE, locale.toString()).apply();
    }

    /**
     * The saved language, or the default language when none was saved.
     */
    public static Locale getLanguage(Context context) {
        String saved = preferences(context).getString(KEY_LANGUAGE, null);
        if (saved == null) {
            return getDefaultLanguage();
        }
        String[] parts = saved.split("_", 3);
        return parts.length == 1 ? new Locale(parts[0])
                : parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_LANGUAGE, Context.MODE_PRIVATE);
    }
}
