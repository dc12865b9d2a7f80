/*
 * Manages the app language through the localization library. Choosing a language records a
 * "device_default" flag in the library's own preferences file, whose name is read by reflection.
 * When the system locale changes, applyLocale updates the library's default and switches the app
 * language only while that flag says the user never picked one. Supported languages are English
 * and Spanish; any other locale falls back to English.
 */
package com.norsabex.capsure.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.norsabex.capsure.Application;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtils
{
    /**
     * Language codes compared against Locale.getLanguage() in resolveLocale.
     */
    private final static List<String> SUPPORTED_LANGUAGES = Arrays.asList( "en", "es" );


    // region Setters

    public static void setLanguage ( String language, LocalizationActivity activity )
    {
        // A null language means the user wants to follow the device, which is recorded as
        // device_default = true.
        boolean deviceDefault = false;

        if ( language != null )
        {
            activity.setLanguage( language );
        }
        else
        {
            activity.setLanguage( com.akexorcist.localizationactivity.core.LanguageSetting.getDefaultLanguage() );
            deviceDefault = true;
        }

        SharedPreferences preferences = getLanguagePreferences( activity );

        // The preferences are null when the reflected key cannot be read; the flag is then not
        // stored, and later reads treat it as device default.
        if ( preferences != null )
        {
            preferences.edit().putBoolean( "device_default", deviceDefault ).apply();
        }

        // Date strings are rebuilt because their text depends on the language just set.
        Application.setupDateStrings( activity );
    }

    private static SharedPreferences getLanguagePreferences ( Context context )
    {
        // Reads a static field from the library, so a null instance is passed; null results mean
        // the field was not found or not readable.
        final String preferenceKey =
                (String) ReflectionUtils.getFieldValue( com.akexorcist.localizationactivity.core.LanguageSetting.class, null, "PREFERENCE_LANGUAGE" );

        if ( preferenceKey != null )
        {
            return context.getSharedPreferences( preferenceKey, Context.MODE_PRIVATE );
        }
        else
        {
            return null;
        }
    }


    public static void applyLocale ( Context context, Locale newLocale )
    {
        // A null or unsupported locale is replaced before it becomes the library default, e.g. a
        // French device locale becomes English.
        newLocale = resolveLocale( newLocale );

        // Update the default locale.
        com.akexorcist.localizationactivity.core.LanguageSetting.setDefaultLanguage( newLocale );

        SharedPreferences preferences = getLanguagePreferences( context );

        // A missing preference defaults to true, so the app follows the device until the user
        // explicitly picks a language.
        if ( preferences != null && preferences.getBoolean( "device_default", true ) )
        {
            com.akexorcist.localizationactivity.core.LanguageSetting.setLanguage( context, com.akexorcist.localizationactivity.core.LanguageSetting.getDefaultLanguage() );
        }
    }

    private static Locale resolveLocale ( Locale newLocale )
    {
        if ( newLocale == null )
        {
            newLocale = Locale.getDefault();
        }

        if ( ! SUPPORTED_LANGUAGES.contains( newLocale.getLanguage() ) )
        {
            newLocale = Locale.ENGLISH;
        }

        return newLocale;
    }

    // endregion


    public static String getSavedLanguage ( LocalizationActivity activity )
    {
        SharedPreferences preferences = getLanguagePreferences( activity );

        // Null signals "follow device"; otherwise the explicitly saved language code, such as
        // "es", is returned.
        if ( preferences != null && preferences.getBoolean( "device_default", true ) )
        {
            return null;
        }
        else
        {
            Locale savedLocale = com.akexorcist.localizationactivity.core.LanguageSetting.getLanguage( activity );
            return savedLocale.getLanguage();
        }
    }
}
