/*
 * Covers email-and-password login, a first Facebook login through the signup form, a Facebook
 * login with no token, and logout from settings. Results are judged by DataManager's session and
 * user and by the next activity started. Accounts are made with TestSupport.signIn and then logged
 * out, so each login starts signed out. The log-in screen is reached from SignupActivity once
 * remote config has loaded. Words are found with SignupFormActivityTest.find, and nextScreen reads
 * the application-wide queue of started activities.
 */
package com.norsabex.capsure.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.facebook.AccessToken;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.norsabex.capsure.activities.SignupFormActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with email and password, or with Facebook (the stand-in, a test sets the token); log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    /**
     * The current AccessToken is static, process-wide state; clearing it keeps a token set by one
     * test from signing in the next.
     */
    @After
    public void signOutOfFacebook() {
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void loggingInWithEmailAndPasswordOpensTheMainScreen() {
        User ann = TestSupport.signIn("ann");
        DataManager.getInstance().logOut();
        LoginActivity login = openLogin();

        View button = type(login, "ann@example.com", "secret123");
        // With a well-formed email and this password the button is enabled; the next test shows
        // that a shorter password keeps it disabled.
        assertTrue(button.isEnabled());
        button.performClick();

        Intent main = nextScreen(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The session now belongs to the account created above, matched by userId.
        assertEquals(ann.userId, DataManager.getInstance().getUser().userId);
        assertNotNull(DataManager.getInstance().getSessionName());
    }

    @Test
    public void aWrongPasswordSaysSoAndLetsTheUserTryAgain() {
        TestSupport.signIn("ann");
        DataManager.getInstance().logOut();
        LoginActivity login = openLogin();
        // The button's enabled state follows the typed text, so this short password is refused
        // before anything is sent.
        assertFalse(type(login, "ann@example.com", "12345").isEnabled());

        // A wrong password passes the enable check, so the refusal comes back as a toast and no
        // session is kept.
        type(login, "ann@example.com", "wrong-one").performClick();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.message_error_login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(DataManager.getInstance().getSessionName());

        // The same screen is reused for the retry, which must still reach the main screen.
        type(login, "ann@example.com", "secret123").performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void aFirstFacebookLoginAsksForTheNameThenOpensTheMainScreen() {
        // Presetting the token makes the Facebook login step find a signed-in user whose id,
        // "fb-ann", should end up as the saved facebookUserId.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-ann"));
        SignupActivity welcome = screens.show(SignupActivity.class, null);
        // Login buttons are tapped only after remote config is present.
        TestSupport.idleUntil(() -> DataManager.getInstance().hasRemoteConfig());

        find(welcome.getWindow().getDecorView(), "Facebook login").performClick();

        Intent formIntent = nextScreen(welcome);
        assertEquals(SignupFormActivity.class.getName(), formIntent.getComponent().getClassName());
        SignupFormActivity form = screens.show(SignupFormActivity.class, formIntent);
        View root = form.getWindow().getDecorView();
        // signed in by Facebook: no email or password to give
        assertNull(find(root, "Password"));
        ((TextView) find(root, "First name")).setText("Ann");
        ((TextView) find(root, "Last name")).setText("Lee");
        // Idling the main looper lets posted work react to the typed names before Sign up is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
        find(root, "Sign up").performClick();

        assertEquals(MainActivity.class.getName(), nextScreen(form).getComponent().getClassName());
        // The saved user is read back from the service by the session's user name, not from the
        // local cache.
        User saved = TestSupport.await(DataManager.getInstance().getService().getUser(DataManager.getInstance().getCurrentUserName()));
        assertEquals("Ann Lee", saved.name);
        assertEquals("fb-ann", saved.facebookUserId);
    }

    @Test
    public void withoutAFacebookSignInTheErrorIsShownAndNobodyIsSignedIn() {
        // No token is set here, and the @After clears any left over, so the Facebook login has no
        // signed-in user.
        LoginActivity login = screens.show(LoginActivity.class, null);

        find(login.getWindow().getDecorView(), "Facebook login").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(DataManager.getInstance().getSessionName());
        // No screen may be started when the Facebook step fails.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loggingOutFromSettingsForgetsTheUserAndReturnsToTheWelcomeFlow() {
        TestSupport.signIn("ann");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-ann"));
        SettingsActivity settings = screens.show(SettingsActivity.class, null);

        ((View) find(settings.getWindow().getDecorView(), "Log out").getParent()).performClick();
        // Tapping the row that holds "Log out" opens a confirmation dialog; only its positive
        // button logs out.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent next = nextScreen(settings);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK is required, so the welcome flow replaces the whole task and
        // Back cannot return to signed-in screens.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(DataManager.getInstance().getUser());
        assertNull(DataManager.getInstance().getSessionName());
        // Logging out must also clear the Facebook token that was set above.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** Opens the log-in screen from the welcome flow, once that has the app's config. */
    private LoginActivity openLogin() {
        // Going through the welcome screen covers the same path a user takes to reach log-in.
        SignupActivity welcome = screens.show(SignupActivity.class, null);
        TestSupport.idleUntil(() -> DataManager.getInstance().hasRemoteConfig());
        find(welcome.getWindow().getDecorView(), "Log in").performClick();
        return screens.show(LoginActivity.class, shadowOf(welcome).getNextStartedActivity());
    }

    /** Types the email and password as a user does and returns the log-in button. */
    private static View type(LoginActivity login, String email, String password) {
        View root = login.getWindow().getDecorView();
        ((TextView) find(root, "Email")).setText(email);
        ((TextView) find(root, "Password")).setText(password);
        // Idling lets the screen react to the new text before the button's enabled state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return find(root, "Log in");
    }

    private static Intent nextScreen(android.app.Activity from) {
        // A one-element array holds the result because the lambda cannot assign a local variable.
        // Each read removes the intent from the application's queue, so a second call waits for a
        // newer start.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
