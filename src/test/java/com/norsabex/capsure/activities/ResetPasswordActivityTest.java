/*
 * Drives the password-reset screen against the test backend, once entered from the log-in screen's
 * Forgot password link and once opened directly. Each test types into fields found by their
 * visible text or hint, then clicks. It idles the main looper until the screen changes or the
 * backend's outbox grows. It then checks each mail's recipient, and checks whether the form or the
 * confirmation is showing.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.google.gson.JsonObject;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.norsabex.capsure.activities.SignupFormActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a password: from the log-in screen, the reset mail, and the errors on the way. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
    /**
     * Holds the server whose outbox the tests read; the counts asserted below expect it to hold
     * only this test's mails.
     */
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    /**
     * Launches the screens; show is passed the intent another screen started, or null where a
     * screen is opened directly.
     */
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aResetFromTheLogInScreenMailsTheLinkAndSaysSo() {
        // Two accounts are signed in and out first, so that the second address typed after Try
        // again also belongs to a known account, and no session is left open.
        TestSupport.signIn("bob");
        DataManager.getInstance().logOut();
        TestSupport.signIn("ann");
        DataManager.getInstance().logOut();
        LoginActivity login = screens.show(LoginActivity.class, null);
        ((TextView) find(login.getWindow().getDecorView(), "Email")).setText("ann@example.com");
        find(login.getWindow().getDecorView(), "Forgot password").performClick();
        // The click must have started the reset screen, and that intent is what carries the typed
        // address into its Email field.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        ResetPasswordActivity reset = screens.show(ResetPasswordActivity.class, intent);
        View root = reset.getWindow().getDecorView();
        assertEquals("ann@example.com", ((TextView) find(root, "Email")).getText().toString());

        find(root, "Send reset email").performClick();

        // Success replaces the form with a confirmation; find skips views that are not shown, so
        // the send button then counts as absent.
        TestSupport.idleUntil(() -> find(root, "Contact support") != null);
        assertNull(find(root, "Send reset email"));
        List<JsonObject> mails = backend.server.outbox();
        assertEquals(1, mails.size());
        assertEquals("ann@example.com", mails.get(0).get("to").getAsString());

        // on the same visit, "Try again" sends a second address its own mail
        find(root, "Try again").performClick();
        ((TextView) find(root, "Email")).setText("bob@example.com");
        // Idling lets the form react to the new text before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        find(root, "Send reset email").performClick();
        // Waits on the outbox rather than the screen; index 1 is the mail after the one checked
        // above.
        TestSupport.idleUntil(() -> backend.server.outbox().size() == 2);
        assertEquals("bob@example.com", backend.server.outbox().get(1).get("to").getAsString());
    }

    @Test
    public void anUnknownEmailIsShownAndTheUserMayTryAgain() {
        TestSupport.signIn("ann");
        DataManager.getInstance().logOut();
        ResetPasswordActivity reset = screens.show(ResetPasswordActivity.class, null);
        View root = reset.getWindow().getDecorView();
        TextView email = (TextView) find(root, "Email");
        // An address without a dot after the at sign is treated as invalid, so the button stays
        // disabled.
        email.setText("ann@example");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(find(root, "Send reset email").isEnabled());

        email.setText("nobody@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        find(root, "Send reset email").performClick();
        // An unknown address ends in a toast, and the form stays up for another attempt.
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(reset.getString(R.string.message_error_reset_email_not_found), ShadowToast.getTextOfLatestToast());
        assertNotNull(find(root, "Send reset email"));

        email.setText("ann@example.com");
        shadowOf(Looper.getMainLooper()).idle();
        find(root, "Send reset email").performClick();
        TestSupport.idleUntil(() -> find(root, "Contact support") != null);
        // Only the successful send produced a mail; the unknown address produced none.
        assertEquals(1, backend.server.outbox().size());

        // "Try again" brings the form back
        find(root, "Try again").performClick();
        assertNotNull(find(root, "Send reset email"));
    }
}
