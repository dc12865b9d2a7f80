/*
 * Drives WelcomeActivity in both of its modes with a signed-in user. With no intent it shows the
 * first welcome, and with the welcome_back extra it shows the returning-user texts instead. Texts
 * and buttons are found by their shown string resources through SignupFormActivityTest.find. Each
 * test ends by checking that the next started activity is MainActivity.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norsabex.capsure.activities.SignupFormActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome screens: the first welcome after signing up, and the welcome back after an update. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void theWelcomeMarksTheUserOnboardedAndLeadsToTheMainScreen() {
        User ann = TestSupport.signIn("ann");
        WelcomeActivity welcome = screens.show(WelcomeActivity.class, null);
        View root = welcome.getWindow().getDecorView();
        assertNotNull(find(root, welcome.getString(R.string.welcome_title)));

        // The onboarded flag is checked twice. The first check is on the user cached in
        // DataManager, which the screen changes on its own. The second is on a fresh copy fetched
        // from the server, which shows the change was saved remotely and not only locally.
        TestSupport.idleUntil(() -> DataManager.getInstance().getUser().isOnboardedWelcome());
        assertTrue(TestSupport.await(DataManager.getInstance().getService().getUser(ann.userId)).isOnboardedWelcome());

        // The click on the welcome_next button is not run through to a new screen; shadowOf
        // records the started intent so the test can read its target.
        find(root, welcome.getString(R.string.welcome_next)).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomeBackGreetsAReturningUserAndBackAlsoLeadsToTheMainScreen() {
        TestSupport.signIn("ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("welcome_back", true);
        WelcomeActivity welcome = screens.show(WelcomeActivity.class, intent);
        View root = welcome.getWindow().getDecorView();
        assertNotNull(find(root, welcome.getString(R.string.welcome_back_title)));
        assertNotNull(find(root, welcome.getString(R.string.welcome_back_next)));
        // The first-welcome title must be missing, which shows that the extra swaps the texts
        // rather than adding to them.
        assertNull(find(root, welcome.getString(R.string.welcome_title)));

        // Back is pressed instead of the button, showing that leaving this screen either way leads
        // to the main screen.
        welcome.onBackPressed();

        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
