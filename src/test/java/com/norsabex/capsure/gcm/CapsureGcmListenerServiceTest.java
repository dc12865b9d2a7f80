/*
 * Follows a push notification from token registration to display. A token refresh starts
 * RegistrationIntentService, which the test runs itself until the sent_token flag is stored.
 * Another user then invites the signed-in user to a board, and the test server's single recorded
 * push is read back. Its message and id are handed to CapsureGcmListenerService as GCM data. Both
 * users are signed up at the start so each exists on the server, and the session switches between
 * them.
 */
package com.norsabex.capsure.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CapsureGcmListenerServiceTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    @Test
    public void aRefreshedTokenIsRegisteredAndItsPushIsShown() {
        TestSupport.signIn("bob");
        DataManager.getInstance().logOut();
        User amy = TestSupport.signIn("amy");

        // the token refresh starts the registration, which sends the token to the server
        Robolectric.buildService(CapsureInstanceIDListenerService.class).create().get().onTokenRefresh();
        // onTokenRefresh only starts the registration service; Robolectric records the start
        // without running it, so the test takes the intent and runs the service itself.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        // The sent_token flag in the storage preferences is awaited before any invite, so the
        // registration has finished first.
        TestSupport.idleUntil(() -> RuntimeEnvironment.getApplication().getSharedPreferences("storage", Context.MODE_PRIVATE).getBoolean("sent_token", false));

        // bob invites amy: the server pushes to the token amy registered
        DataManager.getInstance().logOut();
        // The inviting user, created at the start, logs in again, and the board is created under
        // that user.
        com.norsabex.capsure.activities.NotificationsActivityTest.logIn("bob");
        Group board = TestSupport.createBoard("Family");
        TestSupport.await(DataManager.getInstance().getService().inviteGroupMember(amy.userId, board));
        List<JsonObject> pushes = backend.server.pushes();
        // The one invite must produce exactly one recorded push.
        assertEquals(1, pushes.size());
        JsonObject sent = pushes.get(0).getAsJsonObject("notification");

        // Only the message and notification_id keys are passed, copied from the server's
        // notification object.
        Bundle data = new Bundle();
        data.putString("message", sent.get("message").getAsString());
        data.putString("notification_id", sent.get("_id").getAsString());
        Robolectric.buildService(CapsureGcmListenerService.class).create().get().onMessageReceived("gcm", data);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications are expected, not one, and the test only requires that one of them
        // carries the invite text.
        TestSupport.idleUntil(() -> shadowOf(manager).size() == 2);
        boolean shown = false;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            shown |= "Invited you to join Family.".equals(String.valueOf(shadowOf(n).getContentText()));
        }
        assertTrue(shown);
    }
}
