/*
 * Walks the email sign-up from the welcome screen's button through the form to the main screen,
 * which is started with a flag marking the sign-up. It also checks that invalid input keeps the
 * Sign up button disabled, and that a taken address ends in the server's message as a toast. The
 * find helper here locates shown views by text or hint and is also used by other screen tests.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up with email: the form, its checks, and the errors shown for bad input. */
@RunWith(RobolectricTestRunner.class)
public class SignupFormActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void signingUpWithEmailMakesTheAccountAndOpensTheMainScreen() {
        SignupActivity welcome = screens.show(SignupActivity.class, null);
        // The welcome screen's button is clicked only after DataManager reports remote config
        // loaded.
        TestSupport.idleUntil(() -> DataManager.getInstance().hasRemoteConfig());
        find(welcome.getWindow().getDecorView(), "Sign up with email").performClick();
        Intent formIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SignupFormActivity.class.getName(), formIntent.getComponent().getClassName());
        SignupFormActivity form = screens.show(SignupFormActivity.class, formIntent);

        View submit = fill(form, "Ann", "Lee", "ann@example.com", "secret123");
        assertTrue(submit.isEnabled());
        submit.performClick();

        // A one-element array lets the lambda store the intent it polls for, since a captured
        // local cannot be reassigned; getNextStartedActivity removes each intent it returns.
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("from_signup", false));
        // The session's user name is used as the key for the service lookup, and the stored name
        // joins first and last name with a space.
        User saved = TestSupport.await(DataManager.getInstance().getService().getUser(DataManager.getInstance().getCurrentUserName()));
        assertEquals("Ann Lee", saved.name);
        assertEquals("ann@example.com", saved.email);

        // the new user gets the first-time welcome alone, not the welcome back
        MainActivity main = screens.show(MainActivity.class, next[0]);
        // The main screen's first started intent is the welcome screen without welcome_back, and
        // nothing else is queued after it.
        Intent firstWelcome = shadowOf(main).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), firstWelcome.getComponent().getClassName());
        assertFalse(firstWelcome.getBooleanExtra("welcome_back", false));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void badInputKeepsTheFormFromBeingSent() {
        SignupFormActivity form = screens.show(SignupFormActivity.class, null);

        // not an email address
        View submit = fill(form, "Ann", "Lee", "ann.example.com", "secret123");
        assertFalse(submit.isEnabled());
        // a password shorter than six characters
        fill(form, "Ann", "Lee", "ann@example.com", "12345");
        assertFalse(submit.isEnabled());
        // no last name
        fill(form, "Ann", "", "ann@example.com", "secret123");
        assertFalse(submit.isEnabled());

        // Clicking the disabled button starts no screen and creates no session.
        submit.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(DataManager.getInstance().getSessionName());
    }

    @Test
    public void anEmailAlreadyInUseShowsTheServersMessage() {
        // An account with the same address is created and signed out first, so the form's address
        // is already taken.
        TestSupport.signIn("ann");
        DataManager.getInstance().logOut();
        SignupFormActivity form = screens.show(SignupFormActivity.class, null);

        // The server's refusal reaches the user as a toast with its own wording, and no session is
        // left.
        fill(form, "Ann", "Other", "ann@example.com", "secret123").performClick();

        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("An account with this email already exists.", ShadowToast.getTextOfLatestToast());
        assertNull(DataManager.getInstance().getSessionName());
    }

    /** Types into the form's fields as a user does and returns its submit button. */
    private static View fill(SignupFormActivity form, String first, String last, String email, String password) {
        // Fields are found by their hint while empty and by their text once filled, so refilling
        // the same form still works.
        View root = form.getWindow().getDecorView();
        ((TextView) find(root, "First name")).setText(first);
        ((TextView) find(root, "Last name")).setText(last);
        ((TextView) find(root, "Email")).setText(email);
        ((TextView) find(root, "Password")).setText(password);
        // Idling lets the form react to the typed text before the button's enabled state is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return find(root, "Sign up");
    }

    /** The shown view whose text or hint is the given text. */
    public static View find(View view, String text) {
        // Only views that are shown and have a nonzero height match, so a hidden or removed
        // control counts as absent; text and hint compare by exact contents.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0
                && (text.contentEquals(((TextView) view).getText())
                || (((TextView) view).getHint() != null && text.contentEquals(((TextView) view).getHint())))) {
            return view;
        }
        // Children are searched in order, depth first, and the first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
