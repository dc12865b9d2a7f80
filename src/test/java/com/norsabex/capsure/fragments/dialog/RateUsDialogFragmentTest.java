/*
 * Tests the rating dialog that MainActivity shows once DataManager says the moment prompt is due.
 * openOnTheRatingOpen signs in, creates a board and raises the app-open count until
 * shouldShowMomentPrompt is true. It then opens the main screen and waits for the dialog fragment,
 * which is found by its class name used as a tag. One test presses the first button and confirms
 * the follow-up alert to reach the store listing. The other presses the third button and checks
 * that more opens do not make the prompt due again.
 */
package com.norsabex.capsure.fragments.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.managers.DataManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogFragmentTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void rateOpensTheStoreListing() {
        MainActivity activity = openOnTheRatingOpen();
        Uri store = Uri.parse("market://details?id=" + activity.getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "Store";
        // A store activity is registered for this package's market details URI, so the view intent
        // resolves on the simulated device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), info);

        while (shadowOf(activity).getNextStartedActivity() != null) ; // the screens the main screen opened itself
        // Index 0 is the first Button in the dialog's view tree, so the layout's button order
        // decides which action each index stands for.
        buttons(dialog(activity)).get(0).performClick();
        TestSupport.idleUntil(() -> dialog(activity) == null);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) next = shadowOf(activity).getNextStartedActivity();
        assertEquals(store, next.getData());
    }

    @Test
    public void doNotShowIsKept() {
        MainActivity activity = openOnTheRatingOpen();
        buttons(dialog(activity)).get(2).performClick();
        TestSupport.idleUntil(() -> dialog(activity) == null);
        DataManager data = DataManager.getInstance();
        // Raising the count fifty more times checks that further opens do not make the prompt due
        // again once it was dismissed this way.
        for (int i = 0; i < 50; i++) data.incrementAppOpenedCount();
        assertFalse(data.shouldShowMomentPrompt());
    }

    private MainActivity openOnTheRatingOpen() {
        TestSupport.signIn("amy");
        TestSupport.createBoard("Family");
        DataManager data = DataManager.getInstance();
        while (!data.shouldShowMomentPrompt()) data.incrementAppOpenedCount();
        MainActivity activity = screens.show(MainActivity.class, null);
        TestSupport.idleUntil(() -> dialog(activity) != null);
        return activity;
    }

    private static DialogFragment dialog(MainActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RateUsDialogFragment.class.getName());
    }

    private static List<Button> buttons(DialogFragment fragment) {
        return TestSupport.views(fragment.getView(), Button.class);
    }
}
