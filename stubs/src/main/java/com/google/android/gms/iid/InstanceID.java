// Stand-in for Google Play services' InstanceID (GCM registration). There is no GCM server: the
// instance id and each token are random values made on this device and kept in its preferences,
// so the app can register "its" push token with the backend, but no push is ever sent to it.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private static final String PREFERENCES = "com.google.android.gms.iid.standin";

    private static InstanceID instance;

    private final SharedPreferences preferences;

    private InstanceID(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getId() {
        return valueFor("id");
    }

    /**
     * Shrunk name of getId, as SignupPresenter calls it.
     */
    public String a() {
        return getId();
    }

    /**
     * Never blocks and ignores options, and after its null checks it cannot fail; Play services'
     * getToken makes a blocking network request and can throw IOException when that fails.
     */
    public String getToken(String authorizedEntity, String scope, Bundle options) throws IOException {
        if (authorizedEntity == null || scope == null) {
            throw new IOException("INVALID_PARAMETERS");
        }
        return valueFor("token|" + authorizedEntity + "|" + scope);
    }

    private synchronized String valueFor(String key) {
        String value = preferences.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, value).apply();
        }
        return value;
    }
}
