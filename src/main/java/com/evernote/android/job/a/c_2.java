/*
 * Reads current device state for job scheduling through static methods that each take a Context:
 * battery charge and charging state, whether the device is idle or the screen is off, and what
 * kind of network is active. Each call queries the system again and keeps no state between calls.
 */
package com.evernote.android.job.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.evernote.android.job.JobRequest;

public final class c_2 {
  @TargetApi(17)
  public static a_2 a(Context context) {
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    // Passing a null receiver returns the last sticky battery broadcast without registering for
    // updates.
    Intent batteryStatus = context.registerReceiver(null, intentFilter);
    if (batteryStatus == null) {
      // If no battery broadcast is available, the constant a_2.a is returned instead of a computed
      // value.
      return a_2.a;
    }

    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
    // With level 45 and scale 100 the result is 0.45. If both extras are missing, the result is -1
    // / -1 = 1.0.
    float batteryPct = level / (float) scale;

    int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    boolean charging =
        plugged == BatteryManager.BATTERY_PLUGGED_AC
            || plugged == BatteryManager.BATTERY_PLUGGED_USB
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);

    return new a_2(charging, batteryPct);
  }

  public static boolean b(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    // On API 23 and later, Doze idle mode also counts as true, as does a screen that is not
    // interactive.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      return powerManager.isDeviceIdleMode() || !powerManager.isInteractive();
    } else {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH
          ? !powerManager.isInteractive()
          : !powerManager.isScreenOn();
    }
  }

  /**
   * A metered connection while roaming maps to CONNECTED and a metered one not roaming maps to
   * NOT_ROAMING. An unmetered connection maps to UNMETERED, and no connection or only a
   * disconnected one maps to ANY.
   */
  public static JobRequest.NetworkType c(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
      if (android.support.v4.net.ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)) {
        return activeNetwork.isRoaming() ? JobRequest.NetworkType.CONNECTED : JobRequest.NetworkType.NOT_ROAMING;
      } else {
        return JobRequest.NetworkType.UNMETERED;
      }
    }

    return JobRequest.NetworkType.ANY;
  }

  public static boolean a() {
    return false;
  }
}
