/*
 * Robolectric tests of the invite-for-membership flow against the local backend. The first test
 * checks that the invite link shown on the membership screen comes from the server and is handed
 * to a share chooser. The second checks that a signup carrying the inviter's referral makes the
 * inviter premium with one earned month. The view-walking helpers at the end are package-private.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnMembershipActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void theInviteLinkIsMadeByTheServerAndShared() {
        TestSupport.signIn("amy");
        // a messaging app on the device that takes shared text
        android.content.pm.ResolveInfo messenger = new android.content.pm.ResolveInfo();
        messenger.activityInfo = new android.content.pm.ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Share";
        // Registering this resolver makes the package manager resolve a plain-text share to that
        // activity.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        EarnMembershipActivity activity = screens.show(EarnMembershipActivity.class, null);
        View root = activity.getWindow().getDecorView();
        // The link is matched against the server's base URL plus invite/, so it must have been
        // built from the server's address.
        String prefix = backend.server.baseUrl() + "invite/";
        // A one-element array lets the wait lambda keep the TextView it found.
        TextView[] link = new TextView[1];
        // The assignment and the test happen in one step: the wait ends when a visible matching
        // text appears, and link[0] then holds it.
        TestSupport.idleUntil(() -> (link[0] = textStartingWith(root, prefix)) != null);

        // The first AppCompatButton in the window is taken as the share control.
        views(root, AppCompatButton.class).get(0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share goes through a chooser; the real share intent is in its EXTRA_INTENT and must
        // carry the shown link in its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(link[0].getText().toString()));
    }

    @Test
    public void aFriendWhoSignsUpFromTheInvitationEarnsTheInviterAMonth() {
        DataManager data = DataManager.getInstance();
        User amy = TestSupport.signIn("amy");
        // The inviter starts without premium, so the final check shows that the membership came
        // from the signup.
        assertFalse(amy.isPremium());
        data.logOut();
        // Once signed out, the remote config is fetched from the server and stored before the
        // signup form opens.
        data.setRemoteConfig(TestSupport.await(data.getService().getConfig()));
        // what the referral listener keeps when the app is opened from amy's link
        data.setReferralUser(amy.userId, "amy");

        SignupFormActivity form = screens.show(SignupFormActivity.class, null);
        View root = form.getWindow().getDecorView();
        // Each field is found by its shown label through SignupFormActivityTest.find and filled
        // with the paired value.
        String[][] fields = {{"First name", "Ann"}, {"Last name", "Lee"}, {"Email", "ann@example.com"}, {"Password", "secret123"}};
        for (String[] field : fields) ((TextView) SignupFormActivityTest.find(root, field[0])).setText(field[1]);
        // Idling lets the form's text-change handling run before Sign up is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SignupFormActivityTest.find(root, "Sign up").performClick();
        // The form starting any next activity is taken as the end of the signup.
        TestSupport.idleUntil(() -> shadowOf(form).getNextStartedActivity() != null);

        User inviter = TestSupport.await(data.getService().getUser(amy.userId));
        assertTrue(inviter.isPremium());
        // One referred signup must earn exactly one month.
        assertEquals(Integer.valueOf(1), inviter.earnedMonths);
    }

    /**
     * Returns the first visible TextView in tree order whose text starts with prefix; null lets
     * idleUntil keep polling.
     */
    static TextView textStartingWith(View view, String prefix) {
        for (TextView text : views(view, TextView.class)) {
            if (text.getVisibility() == View.VISIBLE && text.getText().toString().startsWith(prefix)) return text;
        }
        return null;
    }

    /**
     * The same pre-order walk as TestSupport.views, with view itself included when it matches.
     */
    static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
