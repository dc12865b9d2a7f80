/*
 * Runs MembershipActivity's monthly purchase through StandInBillingStore and checks that a failed
 * purchase grants nothing. buyMonthly opens the screen, taps the second button and captures the
 * IntentSender request. It then runs StandInPurchaseActivity from the saved intent and passes that
 * activity's result to onActivityResult by hand. Success is judged three ways: whether the
 * thank-you screen started, whether the server's user is premium, and whether the backend recorded
 * any receipt. The controller is kept in a field so the @After can tear the screen down and reset
 * the store's singleton.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;

import com.android.vending.billing.StandInBillingStore;
import com.android.vending.billing.StandInPurchaseActivity;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MembershipActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    private ActivityController<MembershipActivity> controller;

    /**
     * controller is assigned only in buyMonthly, so every test must call it or this teardown fails
     * on null.
     */
    @After
    public void closeScreenAndResetStore() {
        controller.pause().stop().destroy();
        StandInBillingStore.getInstance().reset();
    }

    @Test
    public void aCancelledPurchaseLeavesTheUserFree() {
        // No purchase is queued on the store here, and the flow must end with no thanks, no
        // premium and no receipt.
        User amy = signedInWithConfig();
        MembershipActivity activity = buyMonthly();

        assertFalse(thankedFor(activity));
        assertFalse(server(amy).isPremium());
        assertTrue(backend.server.receipts().isEmpty());
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyGrantsNothing() {
        User amy = signedInWithConfig();
        // The queued purchase names the monthly product and this app's package, and carries the
        // user's id as developerPayload, but its signature does not verify.
        StandInBillingStore.getInstance().setNextPurchase("{\"productId\":\"premium_monthly\",\"packageName\":\""
                + RuntimeEnvironment.getApplication().getPackageName() + "\",\"purchaseState\":0,\"developerPayload\":\""
                + amy.userId + "\",\"purchaseToken\":\"token-1\",\"orderId\":\"order-1\",\"purchaseTime\":1}", "c2lnbmF0dXJl");
        MembershipActivity activity = buyMonthly();

        // the error dialog asks to contact support; nothing is sent to the server
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertFalse(thankedFor(activity));
        assertTrue(backend.server.receipts().isEmpty());
        assertFalse(server(amy).isPremium());
    }

    private static User signedInWithConfig() {
        User amy = TestSupport.signIn("amy");
        // The service's config is fetched and stored in DataManager before the screen opens.
        DataManager.getInstance().setRemoteConfig(TestSupport.await(DataManager.getInstance().getService().getConfig()));
        return amy;
    }

    /** Opens the membership screen, picks monthly and hands the store's answer back. */
    private MembershipActivity buyMonthly() {
        controller = Robolectric.buildActivity(MembershipActivity.class).setup();
        MembershipActivity activity = controller.get();
        // The monthly option is the second AppCompatButton in view-tree order, so a layout change
        // would shift this index.
        TestSupport.views(activity.getWindow().getDecorView(), AppCompatButton.class).get(1).performClick();
        TestSupport.idleUntil(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // The same request code is passed back to onActivityResult below.
        assertEquals(111, request.requestCode);

        Intent storeIntent = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        // Only create() is run because the test needs no more than the purchase screen's result
        // code and data.
        Activity store = Robolectric.buildActivity(StandInPurchaseActivity.class, storeIntent).create().get();
        activity.onActivityResult(111, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // Idling runs any work the result handling posted before the test inspects the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static boolean thankedFor(Activity activity) {
        // This drains every started intent and returns true if any of them targets
        // UpgradeThankYouActivity, whatever other screens were started first.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (UpgradeThankYouActivity.class.getName().equals(next.getComponent().getClassName())) return true;
        }
        return false;
    }

    /**
     * The user is read fresh from the service so isPremium reflects the server rather than local
     * state.
     */
    private static User server(User user) {
        return TestSupport.await(DataManager.getInstance().getService().getUser(user.userId));
    }
}
