// Stand-in for the Facebook SDK's AppEventsLogger. No app events are sent anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Returns at once, while the SDK's activateApp logs an app activation event.
     */
    public static void activateApp(Context context) {
    }
}
