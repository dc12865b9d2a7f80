/*
 * Checks that a server config asking for a newer app version turns the app start into
 * UpgradeAppActivity, marked as a required update and started on a cleared task. The minimum
 * version and require_update properties are put into the test server's config before the launch.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Intent;

import com.norsabex.capsure.AppStart;
import com.norsabex.capsure.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeAppActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    @Test
    public void aRequiredUpdateFromTheConfigTakesOverTheStart() throws Exception {
        backend.server.config().addProperty("android_minimum_version", "99.0.0");
        backend.server.config().addProperty("require_update", true);

        Activity showing = AppStart.launch();
        // the welcome screen asks for the config and then hands over, clearing the task; the
        // start follows it when the answer comes in time
        Intent upgrade = showing.getIntent();
        // Either the launched screen is already the upgrade screen, or the test waits for the
        // hand-over and takes the next started intent instead; both paths end in the same checks
        // on that intent.
        if (!(showing instanceof UpgradeAppActivity)) {
            TestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(UpgradeAppActivity.class.getName(), upgrade.getComponent().getClassName());
        assertTrue(upgrade.getBooleanExtra("upgrade_required", false));
        // The clear-task flag shows that the upgrade screen replaces the back stack rather than
        // sitting on top of the welcome screen.
        assertTrue((upgrade.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
