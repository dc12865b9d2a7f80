package com.norsabex.capsure.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.fragments.ProfileFragment;
import com.norsabex.capsure.services.ServicesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
        ProfileActivity profile = screens.show(ProfileActivity.class, null);
        Activity settings = open(profile, "Settings", SettingsActivity.class);
        for (android.widget.LinearLayout row : TestSupport.views(settings.getWindow().getDecorView(), android.widget.LinearLayout.class)) {
            if (row.hasOnClickListeners()) assertTrue(TestSupport.views(row, TextView.class).get(0).length() > 0);
        }
        TestSupport.tap(settings.getWindow().getDecorView(), "Log out");
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        Activity help = open(profile, "Help", HelpActivity.class);
        Activity about = open(help, "About", HelpAboutActivity.class);
        Activity payments = open(about, "Payments", HelpPaymentsActivity.class);
        assertTrue(showsText(payments.getWindow().getDecorView(), payments.getString(com.capsure.capsure.R.string.help_payments_text)));
    }

    private Activity open(Activity from, String word, Class<? extends Activity> screen) {
        TestSupport.tap(from.getWindow().getDecorView(), word);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return screens.show(screen, next);
    }

    @Test
    public void memberDetailShowsAContactLoadedById() {
        User bob = TestSupport.signIn("bob");
        DataManager.getInstance().logOut2();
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

    @Test
    public void changingTheProfilePhotoUploadsItAndSavesItOnTheUser() throws Exception {
        User amy = TestSupport.signIn("amy");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.capsure.capsure.R.id.fragment_profile);
        // the avatar frame, the profile's first view
        ((ViewGroup) fragment.getView()).getChildAt(0).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MomentCaptureActivity.class.getName(), capture.getComponent().getClassName());

        Intent result = new Intent().putExtra("media_desc", new MediaItem2(MediaType.PHOTO, photo.getPath()));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, result);

        TestSupport.idleUntil(() -> DataManager.getInstance().getUser().image != null);
        String image = TestSupport.await(DataManager.getInstance().getService().getUser(amy.userId)).image;
        assertEquals(DataManager.getInstance().getUser().image, image);
        java.net.HttpURLConnection served = (java.net.HttpURLConnection) new java.net.URL(
                DataManager.getInstance().getService().getMediaUploader().getCroppedImageUri(image).toString()).openConnection();
        assertEquals(photo.length(), served.getInputStream().readAllBytes().length);
    }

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
