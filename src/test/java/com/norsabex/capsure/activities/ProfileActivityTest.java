/*
 * Covers the profile area: the profile reaches Settings, Help, About and Payments by tapping their
 * visible words, the member detail screen shows a contact loaded by id, and changing the profile
 * photo runs through capture, library pick and cropping before the cropped upload is saved on the
 * user. Screens are chained by taking each started intent from the previous activity's shadow and
 * launching it; results are fed back up the chain by hand. showsText is the recursive visible-text
 * search the other screen tests reuse.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.fragments.ProfileFragment;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.views.widgets.InitialsImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void theProfileReachesSettingsHelpAboutAndPaymentsByTheirWords() {
        TestSupport.signIn("amy");
        // The profile is opened with no intent.
        ProfileActivity profile = screens.show(ProfileActivity.class, null);
        Activity settings = open(profile, "Settings", SettingsActivity.class);
        // Every clickable row in Settings must have a non-empty first label, so each row can be
        // found by its word.
        for (android.widget.LinearLayout row : TestSupport.views(settings.getWindow().getDecorView(), android.widget.LinearLayout.class)) {
            if (row.hasOnClickListeners()) assertTrue(TestSupport.views(row, TextView.class).get(0).length() > 0);
        }
        TestSupport.tap(settings.getWindow().getDecorView(), "Log out");
        // Log out only raises a confirm dialog here; nothing is confirmed.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        Activity help = open(profile, "Help", HelpActivity.class);
        Activity about = open(help, "About", HelpAboutActivity.class);
        Activity payments = open(about, "Payments", HelpPaymentsActivity.class);
        assertTrue(showsText(payments.getWindow().getDecorView(), payments.getString(com.capsure.capsure.R.string.help_payments_text)));
    }

    /**
     * Taps the word, checks that the started intent targets the expected screen, and launches it.
     */
    private Activity open(Activity from, String word, Class<? extends Activity> screen) {
        TestSupport.tap(from.getWindow().getDecorView(), word);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return screens.show(screen, next);
    }

    @Test
    public void memberDetailShowsAContactLoadedById() {
        // bob is added to Family directly rather than invited, and the members list is cached on
        // DataManager so the detail screen can find him by "member_id".
        User bob = TestSupport.signIn("bob");
        DataManager.getInstance().logOut();
        TestSupport.signIn("amy");
        ServicesManager service = DataManager.getInstance().getService();
        Group board = TestSupport.createBoard("Family");
        TestSupport.await(service.addGroupMember(bob.userId, board));
        DataManager.getInstance().setUsers(TestSupport.await(service.getGroupMembers()).items);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberDetailActivity.class)
                .putExtra("member_id", bob.userId);
        MemberDetailActivity activity = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(showsText(activity.getWindow().getDecorView(), "bob"));
    }

    /** Avatar, the library's photo, Next, the cropping screen's done: the user's image is the uploaded crop. */
    @Test
    public void changingTheProfilePhotoUploadsItAndSavesItOnTheUser() throws Exception {
        User amy = TestSupport.signIn("amy");
        // The library holds a 60x40 photo to pick.
        TestSupport.libraryHolds(60, 40);

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.capsure.capsure.R.id.fragment_profile);
        TestSupport.tap(fragment.getView(), "Change photo");
        // The profile starts the capture screen for a result, so the intent comes from the
        // for-result queue.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        MomentCaptureActivity picker = Robolectric.buildActivity(MomentCaptureActivity.class, capture).setup().get();
        View root = picker.getWindow().getDecorView();
        RecyclerView library = TestSupport.views(root, RecyclerView.class).get(0);
        TestSupport.views(library.getChildAt(0), ImageView.class).get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SignupFormActivityTest.find(root, "Next").performClick();
        // For a profile photo, Next leads to the cropping screen rather than the moment screen.
        Intent crop = MomentDataActivityTest.opened(PhotoCroppingActivity.class);
        PhotoCroppingActivity cropping = Robolectric.buildActivity(PhotoCroppingActivity.class, crop).setup().get();
        cropping.getHeaderView().getRightActionView().performClick();
        TestSupport.idleUntil(cropping::isFinishing);
        // The crop result goes back to the picker, and the picker's result back to the profile, in
        // that order, as Android would deliver them.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The profile updates the signed-in user's image once the upload finishes.
        TestSupport.idleUntil(() -> DataManager.getInstance().getUser().image != null);
        String image = TestSupport.await(DataManager.getInstance().getService().getUser(amy.userId)).image;
        assertEquals(DataManager.getInstance().getUser().image, image);
        // The saved image is fetched through the uploader's cropped-image URI; its width must be
        // 40, the shorter side of the 60x40 photo.
        java.net.URL served = new java.net.URL(
                DataManager.getInstance().getService().getMediaUploader().getCroppedImageUri(image).toString());
        assertEquals(40, android.graphics.BitmapFactory.decodeStream(served.openStream()).getWidth());
        ImageView avatar = TestSupport.views(fragment.getView(), InitialsImageView.class).get(0);
        // the picture loader hands its result over after a short delay of the clock
        TestSupport.idleUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return avatar.getDrawable() != null;
        });
    }

    /**
     * Searches depth first for a shown TextView whose text matches exactly; hidden views never
     * count, and the first match ends the search.
     */
    static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
