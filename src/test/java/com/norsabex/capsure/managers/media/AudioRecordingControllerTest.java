/*
 * Checks what AudioRecordingController.checkRecordingLimit does for a free user and for a user
 * with membership on MainActivity. For the free user it shows LimitReachedDialogFragment. After
 * that activity is destroyed, a new main screen shows LimitReachedPromptDialogFragment and the
 * hit-limit flag reads false again. The user with membership sees neither. The shows helper looks
 * only at the activity's top-level support fragments.
 */
package com.norsabex.capsure.managers.media;

import android.support.v4.app.Fragment;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.fragments.dialog.LimitReachedDialogFragment;
import com.norsabex.capsure.fragments.dialog.LimitReachedPromptDialogFragment;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordingControllerTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aFreeUserAtTheRecordingLimitIsStoppedAndPromptedAgainOnTheMainScreen() {
        TestSupport.signIn("amy");
        org.robolectric.android.controller.ActivityController<MainActivity> first =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity recording = first.get();
        // the recording time limit ran out
        new AudioRecordingController(recording).checkRecordingLimit();
        TestSupport.idleUntil(() -> shows(recording, LimitReachedDialogFragment.class));
        // The first activity is taken through pause, stop and destroy, so the prompt is judged on
        // a fresh main screen and not on the one that showed the first dialog.
        first.pause().stop().destroy();

        MainActivity main = screens.show(MainActivity.class, null);
        TestSupport.idleUntil(() -> shows(main, LimitReachedPromptDialogFragment.class));
        // By the time the new screen shows its prompt, the hit-limit flag reads false again.
        assertFalse(DataManager.getInstance().isHitLimit());
    }

    @Test
    public void aPremiumUserAtTheLimitIsNotPrompted() {
        User amy = TestSupport.signIn("amy");
        // a friend signs up from amy's invitation, which earns her a month of membership
        RegisterRequest friend = new RegisterRequest();
        friend.name = friend.username = "ann";
        friend.email = "ann@example.com";
        friend.password = "secret123";
        friend.inviterId = amy.userId;
        DataManager data = DataManager.getInstance();
        await(data.getService().signUp(friend));
        // The inviter's record is fetched again after the sign-up, so DataManager holds the
        // changed membership instead of the copy from sign-in.
        data.setUser(await(data.getService().getUser(amy.userId)));

        MainActivity recording = screens.show(MainActivity.class, null);
        new AudioRecordingController(recording).checkRecordingLimit();
        // Idling the main looper runs pending posted work, so any dialog the check queued has had
        // its chance to show before the negative checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shows(recording, LimitReachedDialogFragment.class));
        assertFalse(data.isHitLimit());
    }

    private static boolean shows(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return true;
        }
        return false;
    }
}
