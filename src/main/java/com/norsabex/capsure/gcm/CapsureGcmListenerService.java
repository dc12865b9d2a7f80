/*
 * Receives GCM push messages and routes each one to a single kind of notification.
 * onMessageReceived tries the "kochava" handler first, then the chat handler, and only when
 * neither claims the bundle does it treat the message as a generic push wrapped in a PushContext.
 * Every branch ends in a call on the NotificationHelper singleton. For generic pushes, a broadcast
 * is also sent first when Application reports an active activity.
 */
package com.norsabex.capsure.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.capsure.capsure.R;
import com.crashlytics.android.Crashlytics;
import com.norsabex.capsure.Application;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.NotificationHelper;
import com.norsabex.capsure.models.ChatMessage;
import com.norsabex.capsure.models.PushContext;
import com.norsabex.capsure.utils.GsonProvider;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.google.android.gms.gcm.GcmListenerService;

public class CapsureGcmListenerService extends GcmListenerService {

    private static final String TAG = "PushCapsureGcmService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Order matters: a bundle carrying both the "kochava" key and the chat keys is shown only
        // as the "kochava" notification.
        if (handleAsKochavaMessage(data)) { return; }
        if (handleAsChatMessage(data)) { return; }
        PushContext context = new PushContext(data);
        Log.d(TAG, "Data: " + data.toString());
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + context.message);
        Log.d(TAG, "From User: " + context.fromUser);

        // The broadcast lets a foreground screen react, and the push notification below is shown
        // in both cases.
        if (Application.hasActiveActivity()) {
            Log.d(TAG, "App foreground - sending broadcast NOTIFICATION_RECEIVED_ACTION");
            getApplicationContext().sendBroadcast(new Intent("com.capsure.capsure.NOTIFICATION"));
        } else {
            Log.d(TAG, "App background - sending notification");
        }

        NotificationHelper.getInstance().showPushNotification(context);
    }

    private boolean handleAsKochavaMessage(Bundle data) {
        // Only the "kochava" value is copied into the extras bundle. Title, message and link come
        // straight from the push data and are null when absent.
        if (data.containsKey("kochava")) {
            Bundle bundle = new Bundle();
            bundle.putString("kochava", data.getString("kochava"));
            NotificationHelper.getInstance().showGenericNotification(bundle,
                    data.getString("title"), data.getString("message"),
                    R.drawable.capsure_android, R.drawable.capsurelogo,
                    data.getString("link"));
            return true;
        }
        return false;
    }

    private boolean handleAsChatMessage(Bundle data) {
        // Both the "message" and "sendbird" keys must be present, and the "sendbird" value is
        // parsed as JSON into a ChatMessage.
        if (data.containsKey("message") && data.containsKey("sendbird")) {
            ChatMessage chatMessage = null;
            try {
                chatMessage = GsonProvider.getFullGson().fromJson(data.getString("sendbird"), ChatMessage.class);
            } catch (Exception x) {
                // Parse failures are logged to Crashlytics rather than thrown, which leaves
                // chatMessage null.
                Crashlytics.logException(x);
            }
            if (chatMessage != null) {
                ChatMessageViewModel chatMessageViewModel = new ChatMessageViewModel(chatMessage, DataManager.getInstance());
                NotificationHelper.getInstance().showChatNotification(chatMessageViewModel);
            }
            // The bundle counts as handled even when parsing failed, so in that case no generic
            // notification is shown either.
            return true;
        }
        return false;
    }
}
