/*
 * Checks where the launcher entry point routes. StartActivity is resolved from the manifest as the
 * launcher activity, and the start helper runs it with a given intent. The helper waits for the
 * next started activity and returns that intent. Tests cover a signed-out user, a signed-in one, a
 * campaign deep link that selects an onboarding flow, and a push whose notification is loaded
 * before the main screen opens.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.PushContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch and route: new users to the welcome flow, signed-in users to the main screen; deep links. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    @After
    public void forgetOnboardingFlow() {
        // the flow a link picks is kept in memory for the process, as the app keeps it
        DataManager.getInstance().setOnboardingFlow(null);
    }

    @Test
    public void aNewUserIsRoutedFromTheLauncherToTheWelcomeFlow() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager's first match for a launcher intent in this package must be
        // StartActivity, which pins the app's entry point.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        assertEquals(StartActivity.class.getName(), found.activityInfo.name);

        Intent next = start(launcher);

        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        // The routed intent is fed to a real SignupActivity to see the default tagline shown.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, next).setup().get();
        assertTrue(showsText(signup.getWindow().getDecorView(), signup.getString(R.string.signup_tagline)));
    }

    @Test
    public void aSignedInUserIsRoutedToTheMainScreen() {
        TestSupport.signIn("amy");

        Intent next = start(new Intent());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK must be set, so the start screen is not left behind the main screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void aCampaignLinkShowsItsOnboardingFlow() {
        // The referral path selects the baby flow, whose category text the sign-up screen must
        // then show.
        Intent next = start(new Intent(Intent.ACTION_VIEW, Uri.parse("capsure://referral/baby")));

        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, next).setup().get();
        assertTrue(showsText(signup.getWindow().getDecorView(), signup.getString(R.string.category_baby_text)));
    }

    @Test
    public void aPushForASignedInUserOpensTheMainScreenWithItsNotificationLoaded() {
        TestSupport.signIn("amy");
        // The first item of the first activity page is a known notification; only its id goes into
        // the push bundle.
        Notification welcome = TestSupport.await(DataManager.getInstance().getService().getActivityPage(0)).items.get(0);
        Bundle push = new Bundle();
        push.putString("notification_id", welcome.notificationId);

        Intent next = start(new Intent().putExtra("push_ctx", new PushContext(push)));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Routing must have loaded the notification from that id, so the context passed on carries
        // its full message.
        PushContext context = next.getParcelableExtra("push_ctx");
        assertNotNull(context.notification);
        assertEquals(welcome.message, context.notification.message);
    }

    /**
     * Starts StartActivity with the intent and returns the screen it routes to; the start screen
     * then goes, as the cleared task takes it.
     */
    private static Intent start(Intent intent) {
        // setClass makes any given intent, even an empty one, target StartActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        Intent[] next = new Intent[1];
        // Polls the application's queue of started activities until routing starts one, storing it
        // through a one-element array.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Once routing is seen, the start screen is run through the rest of its lifecycle and
        // destroyed.
        controller.pause().stop().destroy();
        return next[0];
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given string exactly; unlike
     * find in the sign-up test, neither height nor hint is checked.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
