// Replacement for the localization library's application delegate: the application's contexts
// use the saved language.
package com.akexorcist.localizationactivity.core;

import android.app.Application;
import android.content.Context;

public class LocalizationApplicationDelegate {

    public LocalizationApplicationDelegate(Application application) {
    }

    public Context attachBaseContext(Context base) {
        return LocalizationUtility.applyLocale(base);
    }

    public Context getApplicationContext(Context applicationContext) {
        return LocalizationUtility.applyLocale(applicationContext);
    }

    /**
     * A configuration change resets the resources to the system language; the saved one is put
     * back on them.
     */
    public void onConfigurationChanged(Context context) {
        LocalizationUtility.applyLocale(context);
    }
}
