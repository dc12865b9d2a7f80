// Stand-in for Google Play services' GoogleApiAvailability. The stand-ins in this package are
// always there, so the check reports SUCCESS; the push stand-ins then register a local token and
// no push arrives unless a test delivers one.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {

    private static GoogleApiAvailability instance;

    public static synchronized GoogleApiAvailability getInstance() {
        if (instance == null) {
            instance = new GoogleApiAvailability();
        }
        return instance;
    }

    public int isGooglePlayServicesAvailable(android.content.Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * No error here can be fixed by the user, as there is no Play Store to update from.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /**
     * Always a plain message with an OK button, and the request code is unused; Play services'
     * dialog can start a fix and report back with that code.
     */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
