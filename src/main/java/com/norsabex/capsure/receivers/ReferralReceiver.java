/*
 * Logs each received broadcast and then passes the same context and intent, in turn, to the
 * Kochava referral receiver and the Branch install listener.
 */
package com.norsabex.capsure.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.branch.referral.InstallListener;

public class ReferralReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("DeepLink", "onReceive: " + intent.toString());
        new com.kochava.base.ReferralReceiver().onReceive(context, intent);
        new InstallListener().onReceive(context, intent);
    }
}
