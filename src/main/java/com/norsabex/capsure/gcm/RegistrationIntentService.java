/*
 * Fetches a GCM token on the IntentService worker thread and hands it to the backend session, the
 * Kochava tracker and the realtime service. Success or failure is recorded through
 * DataManager.setSentToken. A local REGISTRATION_COMPLETE broadcast follows every attempt, whether
 * or not it threw.
 */
package com.norsabex.capsure.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.capsure.capsure.R;
import com.crashlytics.android.Crashlytics;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.presenters.GroupActionPresenter;
import com.google.android.gms.iid.InstanceID;
import com.kochava.base.Tracker;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "PushRegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
                    "GCM", null);
            Log.i(TAG, "GCM Registration Token received");

            // Any exception from getToken or from sendRegistrationToServer lands in the catch,
            // which marks the token as not sent.
            sendRegistrationToServer(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
            DataManager.getInstance().setSentToken(false);
        }

        // This broadcast is sent on both paths, so it signals that an attempt finished, not that
        // it succeeded.
        Intent registrationComplete = new Intent(GcmPreferences.REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) throws Exception {
        DataManager dm = DataManager.getInstance();
        // Backend registration needs a session name. Without one, the token is marked unsent here,
        // yet it is still passed to the tracker and the realtime service below.
        if (dm.getSessionName() != null) {
            dm.getService().refreshSession(InstanceID.getInstance(this).getId(), token)
                    .subscribe(response -> {
                        dm.setSentToken(true);
                        Log.i(TAG, "Register on backend success");
                    }, error -> {
                        Log.i(TAG, "Register on backend ERROR");
                        dm.setSentToken(false);
                        // Connection errors are kept out of Crashlytics, while every other error
                        // is logged there.
                        if (!GroupActionPresenter.isConnectionError(error)) { Crashlytics.logException(error); }
                    });
        } else {
            Log.i(TAG, "Register on backend ERROR - sessionId null");
            dm.setSentToken(false);
        }
        com.kochava.base.Tracker.addPushToken(token);
        dm.getService().getRealtimeService().registerPushToken(token);
    }
}
