/*
 * Robolectric tests that drive the board list on the main screen against the rule-provided
 * backend. Two tests check how a zero free-storage limit gates posting: a free user is sent to
 * MembershipActivity, while a user who earned membership through an invitation goes on to capture.
 * Two tests check the offer banner's route to the limited-time offer or the trial offer, at prices
 * set in StandInBillingStore. Shared helpers search only visible view trees, match text, and climb
 * to the clickable parent or to the RecyclerView row. The billing store is a singleton, so it is
 * reset after every test.
 */
package com.norsabex.capsure.presenters;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingStore;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.LimitedTimeOfferActivity;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.activities.MembershipActivity;
import com.norsabex.capsure.activities.MomentCaptureActivity;
import com.norsabex.capsure.activities.TrialOfferActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.InAppPurchaseHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardListPresenterTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @After
    public void resetStore() {
        // Clears prices that one test sets, so they cannot leak into the next test that reads the
        // store.
        StandInBillingStore.getInstance().reset();
    }

    @Test
    public void aFreeUserWithFullStorageIsSentToMembershipInsteadOfPosting() {
        TestSupport.signIn("amy");
        TestSupport.createBoard("Family");
        // With the limit at 0, any stored moment puts a free user over it. This applies only to
        // the config the app has loaded, so the helper reloads it.
        fullStorageForFreeUsers();

        Intent next = tapPostOnBoard(screens, "Family");
        // The tap is stopped before capture: the next started activity is the membership screen.
        assertEquals(MembershipActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPremiumUserWithTheSameStoragePostsOn() {
        User amy = TestSupport.signIn("amy");
        TestSupport.createBoard("Family");
        // a friend signs up from amy's invitation, which earns her a month of membership
        RegisterRequest friend = new RegisterRequest();
        friend.name = friend.username = "ann";
        friend.email = "ann@example.com";
        friend.password = "secret123";
        // Linking the new account to the first user's id is what should earn her the month of
        // membership.
        friend.inviterId = amy.userId;
        DataManager data = DataManager.getInstance();
        await(data.getService().signUp(friend));
        // The user held by DataManager is the one fetched at sign-in. It is refetched from the
        // server so that any change the sign-up made to her account reaches what the app checks.
        data.setUser(await(data.getService().getUser(amy.userId)));
        // Storage is set up as in the free-user test, so the outcome differs only through the
        // refetched user.
        fullStorageForFreeUsers();

        Intent next = tapPostOnBoard(screens, "Family");
        assertEquals(MomentCaptureActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theOfferBannerOfANewUserOpensTheLimitedTimeOfferAtTheStoresPrices() {
        TestSupport.signIn("amy");
        TestSupport.createBoard("Family");
        DataManager data = DataManager.getInstance();
        // Loads the server config before the prices are read, since the banner's state depends on
        // both.
        data.setRemoteConfig(await(data.getService().getConfig()));
        StandInBillingStore.getInstance().setPrice("premium_annual", "$39.99", null);
        // The promo SKU's third argument, $19.99, is the figure the test then expects on the
        // banner and on the offer button; the annual price, $39.99, is expected beside it.
        StandInBillingStore.getInstance().setPrice("premium_annual_promo", "$29.99", "$19.99");
        // checkPriceUpdates reads the store as it is now, so it must run after the setPrice calls;
        // its result is what DataManager shows on screens.
        data.setSubscriptionPrices(await(new InAppPurchaseHelper(RuntimeEnvironment.getApplication()).checkPriceUpdates()));

        MainActivity main = screens.show(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        TextView[] banner = new TextView[1];
        // A lambda cannot assign a local variable, so the found view is kept in a one-element
        // array. The condition both searches and records, and stays false until the text shows.
        TestSupport.idleUntil(() -> (banner[0] = textContaining(root, "$19.99")) != null);
        // The matched text view may have no listener of its own. The click goes to the nearest
        // ancestor that has one.
        clickableParent(banner[0]).performClick();
        // Robolectric records the started intent without launching it, so the test reads which
        // screen would open.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LimitedTimeOfferActivity.class.getName(), next.getComponent().getClassName());

        // The offer screen is shown with the same intent, so it receives whatever the banner put
        // in it.
        LimitedTimeOfferActivity offer = screens.show(LimitedTimeOfferActivity.class, next);
        // A Button is a TextView, so textContaining can match the button's label. That one label
        // must hold both the promo and the annual price.
        TextView button = textContaining(offer.getWindow().getDecorView(), "$19.99");
        assertTrue(button.getText().toString().contains("$39.99"));
    }

    @Test
    public void onceTheDaysOfferIsOverAndClosedTheOfferOpensTheTrialAtTheStoresPrice() {
        TestSupport.signIn("amy");
        DataManager data = DataManager.getInstance();
        // Only the annual SKU gets a price here, and no board is created; the banner appears
        // without one.
        data.setRemoteConfig(await(data.getService().getConfig()));
        StandInBillingStore.getInstance().setPrice("premium_annual", "$39.99", null);
        data.setSubscriptionPrices(await(new InAppPurchaseHelper(RuntimeEnvironment.getApplication()).checkPriceUpdates()));
        MainActivity main = screens.show(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        TextView[] offer = new TextView[1];
        TestSupport.idleUntil(() -> (offer[0] = textContaining(root, "Get Premium")) != null);
        // amy's first day runs out on the next tick of the countdown, and she has closed the offer
        data.getUser().joinDate = new java.util.Date(System.currentTimeMillis() - 86400000L);
        data.setOfferTrialHidden(true);
        // Advancing the main looper clock by one second runs the countdown's next tick, which sees
        // the day over and the offer hidden.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        clickableParent(offer[0]).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // With the day over and the offer closed, the same banner leads to the trial screen
        // instead.
        assertEquals(TrialOfferActivity.class.getName(), next.getComponent().getClassName());

        TrialOfferActivity trial = screens.show(TrialOfferActivity.class, next);
        // The trial screen shows the store's annual price, the only price set in this test.
        assertTrue(textContaining(trial.getWindow().getDecorView(), "$39.99") != null);
    }

    /** The server's free storage limit drops to nothing, and the app loads that config. */
    private void fullStorageForFreeUsers() {
        // Changes only the server's config. The app keeps its loaded copy until the next line
        // fetches and stores the config again.
        backend.server.config().addProperty("free_storage_limit", 0);
        DataManager.getInstance().setRemoteConfig(await(DataManager.getInstance().getService().getConfig()));
    }

    /** Shows the main screen and taps the post button of the board's row; returns what opens. */
    public static Intent tapPostOnBoard(TestSupport.Screens screens, String board) {
        MainActivity main = screens.show(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        TextView[] name = new TextView[1];
        // Waits until the board's name is visible, which needs the list to have loaded and bound
        // its rows.
        TestSupport.idleUntil(() -> (name[0] = textContaining(root, board)) != null);
        View row = name[0];
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // Buttons come back in depth-first layout order and only while visible, so a hidden button
        // changes which index is the post button. A row with fewer than two visible buttons
        // throws.
        List<ImageButton> buttons = views(row, ImageButton.class);
        // the row ends with its post and chat buttons
        buttons.get(buttons.size() - 2).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Returns the view itself when it has a listener. If nothing up the tree has one, the climb
     * ends in a failing cast.
     */
    private static View clickableParent(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /**
     * Matches a substring, not the whole text, and returns the first visible match in depth-first
     * order, or null when nothing matches.
     */
    private static TextView textContaining(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            if (view.getText().toString().contains(text)) return view;
        }
        return null;
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children. A parent is listed
     * before its children, giving pre-order layout order.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return found;
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), type));
        }
        return found;
    }
}
