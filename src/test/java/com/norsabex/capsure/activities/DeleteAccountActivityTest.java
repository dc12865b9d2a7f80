/*
 * Robolectric test of account deletion against the local backend. It opens the delete-account
 * screen, types the password into its confirmation dialog and confirms. It then checks that the
 * server's outbox holds the request, that the user is signed out and that the account-deleted
 * screen was started. Each step waits with idleUntil because the request and the sign-out finish
 * asynchronously.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.fragments.dialog.DeleteAccountDialogFragment;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeleteAccountActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aDeletionRequestReachesSupportAndSignsOut() {
        User amy = TestSupport.signIn("amy");
        AppCompatActivity activity = screens.show(DeleteAccountActivity.class, null);
        // The first ImageButton in the window is taken as the control that opens the confirmation,
        // which shows as a DeleteAccountDialogFragment tagged with its class name.
        TestSupport.views(activity.getWindow().getDecorView(), ImageButton.class).get(0).performClick();
        TestSupport.idleUntil(() -> activity.getSupportFragmentManager()
                .findFragmentByTag(DeleteAccountDialogFragment.class.getName()) != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(DeleteAccountDialogFragment.class.getName())).getDialog().getWindow().getDecorView();
        // The dialog's first text field gets the password that TestSupport.signIn registered.
        TestSupport.views(dialog, EditText.class).get(0).setText("secret123");
        // The confirm button is picked by its label rather than its position, so no other dialog
        // button is pressed.
        TestSupport.views(dialog, Button.class).stream()
                .filter(b -> b.getText().toString().equals("Delete account")).findFirst().get().performClick();

        // The request is checked where it lands, in the server's outbox, whose first entry's
        // subject has to name the user's id.
        TestSupport.idleUntil(() -> !backend.server.outbox().isEmpty());
        assertEquals("Account deletion request from " + amy.userId, backend.server.outbox().get(0).get("subject").getAsString());
        // The sign-out shows as DataManager's user becoming null.
        TestSupport.idleUntil(() -> DataManager.getInstance().getUser() == null);
        // shadowOf(activity) reads the starts made by this screen, and the next one has to be
        // AccountDeletedActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountDeletedActivity.class.getName(), next.getComponent().getClassName());
    }
}
