/*
 * Starts RegistrationIntentService on every instance ID token refresh, so the new token is fetched
 * and registered again.
 */
package com.norsabex.capsure.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class CapsureInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
