/*
 * Checks the help, about and payments-help screens. A screen's title is read from its header, and
 * its rows are found by position among clickable views outside the header. Each row is expected to
 * open either a web page or another screen. Before a link row is clicked, browserFor registers an
 * ACTION_VIEW resolver for that address in Robolectric's package manager. The test then compares
 * the started intent's data with the address from resources.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void helpOpensTheHelpPageAndTheAboutScreen() {
        TestSupport.signIn("amy");
        Activity help = screens.show(HelpActivity.class, null);
        assertEquals(help.getString(R.string.help_header_title), title(help));
        String url = help.getString(R.string.help_url);
        assertTrue(url.startsWith("http://127.0.0.1:8642/"));
        // The resolver is registered before the click, so an ACTION_VIEW intent for this address
        // has an activity to resolve to.
        browserFor(url);
        List<View> rows = rows(help);
        // Indexes come from collect's layout order: row 1 opens the help page and row 3 opens the
        // about screen.
        rows.get(1).performClick();
        assertEquals(Uri.parse(url), shadowOf(help).getNextStartedActivity().getData());
        rows.get(3).performClick();
        assertEquals(HelpAboutActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheLegalPagesAndPaymentsHelp() {
        TestSupport.signIn("amy");
        Activity about = screens.show(HelpAboutActivity.class, null);
        assertEquals(about.getString(R.string.settings_about_header_title), title(about));
        int[] pages = {R.string.libraries_url, R.string.privacy_policy_url, R.string.terms_url};
        List<View> rows = rows(about);
        for (int i = 0; i < pages.length; i++) {
            String url = about.getString(pages[i]);
            assertTrue(url.startsWith("http://127.0.0.1:8642/legal/"));
            browserFor(url);
            // Row i+1 pairs with pages[i]: libraries, privacy policy, then terms. Row 0, the
            // payments help, is checked after the loop.
            rows.get(i + 1).performClick();
            assertEquals(Uri.parse(url), shadowOf(about).getNextStartedActivity().getData());
        }
        rows.get(0).performClick();
        Intent payments = shadowOf(about).getNextStartedActivity();
        assertEquals(HelpPaymentsActivity.class.getName(), payments.getComponent().getClassName());

        Activity paymentsHelp = screens.show(HelpPaymentsActivity.class, payments);
        assertEquals(paymentsHelp.getString(R.string.help_payments_header_title), title(paymentsHelp));
        // The header's left button is expected to finish the payments-help screen.
        paymentsHelp.findViewById(R.id.bt_header_left).performClick();
        assertTrue(paymentsHelp.isFinishing());
    }

    /** A browser on the device that answers the page's address. */
    private static void browserFor(String url) {
        // A ResolveInfo needs an activityInfo with package and class names; the match itself
        // depends only on the intent's action and data.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    private static String title(Activity activity) {
        // String.valueOf turns the header's CharSequence into a String, so assertEquals compares
        // text and not object types.
        return String.valueOf(((TextView) activity.findViewById(R.id.tv_header_title)).getText());
    }

    /** The screen's clickable rows, in layout order, outside the header. */
    private static List<View> rows(Activity activity) {
        List<View> found = new ArrayList<>();
        // The walk starts at the first child of the content frame, which is the root of the
        // screen's own layout.
        collect(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), found);
        return found;
    }

    /**
     * Pre-order walk that skips the header subtree entirely, so header buttons never count. A
     * clickable ViewGroup is added before any clickable children it has, which shifts the row
     * indexes the tests rely on.
     */
    private static void collect(View view, List<View> found) {
        if (view.getId() == R.id.layout_header) return;
        if (view.hasOnClickListeners()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
