// Stand-in for the Kochava SDK's install-referrer receiver. Nothing goes to Kochava, so the
// broadcast is taken and dropped.
package com.kochava.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferralReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
