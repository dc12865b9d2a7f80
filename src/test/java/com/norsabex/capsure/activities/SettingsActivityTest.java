/*
 * Exercises the settings screens against the test backend: name, username, password, email,
 * language, notification switches and archive request. Most tests type into EditTexts taken in
 * tree order and press the header's right button. They then idle until the screen finishes, an
 * alert shows or a toast appears. They compare the user as the server returns it with the local
 * copy in DataManager. Password-guarded changes pass through a dialog filled by confirmPassword,
 * and the language test opens fresh settings and main screens to see translated text.
 */
package com.norsabex.capsure.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.capsure.capsure.R;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.LocaleUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void aNewNameIsSavedAndTheScreenCloses() {
        User amy = TestSupport.signIn("amy");
        // open sets the screen up outside the Screens rule and idles, so work posted during setup
        // has run before the fields are collected.
        Activity activity = open(SettingsNameActivity.class);
        // Indexes follow tree order, so 0 and 1 are the first and last name inputs, as the joined
        // name asserted below shows.
        List<EditText> fields = fields(activity);
        fields.get(0).setText("Amy");
        fields.get(1).setText("Stone");
        activity.findViewById(R.id.bt_header_right).performClick();

        // The server's copy is read only once the screen has finished, and the joined name must
        // match there and in the local user.
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("Amy Stone", server(amy).name);
        assertEquals("Amy Stone", DataManager.getInstance().getUser().name);
    }

    @Test
    public void aTakenUsernameIsRefusedWithAnAlert() {
        // A second account is made to hold the wanted username, then signed out before the tested
        // user signs in.
        TestSupport.signIn("bob");
        DataManager.getInstance().logOut();
        User amy = TestSupport.signIn("amy");
        Activity activity = open(SettingsUsernameActivity.class);
        fields(activity).get(0).setText("bob");
        activity.findViewById(R.id.bt_header_right).performClick();

        TestSupport.idleUntil(() -> alertShowing(R.string.message_error_username_not_available));
        // A refused change keeps the screen open and leaves the server's username unchanged.
        assertFalse(activity.isFinishing());
        assertEquals("amy", server(amy).username);
    }

    @Test
    public void passwordChangeChecksTheRepeatAndTheCurrentPassword() {
        User amy = TestSupport.signIn("amy");
        Activity activity = open(SettingsPasswordActivity.class);
        List<EditText> fields = fields(activity);
        // Fields are current, new and repeated password. The repeat differs, so the check fails on
        // the device before any call, which is why the alert is asserted without idling.
        fields.get(0).setText("wrong-password");
        fields.get(1).setText("newsecret");
        fields.get(2).setText("newsecret2");
        activity.findViewById(R.id.bt_header_right).performClick();
        assertTrue(alertShowing(R.string.settings_password_not_match));

        // The mismatch alert is dismissed so it is not mistaken for a later dialog.
        ShadowDialog.getLatestDialog().dismiss();
        fields.get(2).setText("newsecret");
        activity.findViewById(R.id.bt_header_right).performClick();
        // Now the repeat matches but the current password is wrong, which comes back as a toast
        // with the screen still open.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("That password does not match.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With the correct current password the change is saved and the screen finishes.
        fields.get(0).setText("secret123");
        activity.findViewById(R.id.bt_header_right).performClick();
        TestSupport.idleUntil(activity::isFinishing);
        // Logging in again with the new password shows the server stored it; the returned user
        // must be the same account.
        DataManager.getInstance().logOut();
        com.norsabex.capsure.models.RegisterRequest login = new com.norsabex.capsure.models.RegisterRequest();
        login.email = "amy@example.com";
        login.password = "newsecret";
        assertEquals(amy.userId, TestSupport.await(DataManager.getInstance().getService().login(login)).userId);
    }

    @Test
    public void emailChangeAsksForTheCurrentPassword() {
        User amy = TestSupport.signIn("amy");
        Activity activity = screens.show(SettingsEmailActivity.class, null);
        TestSupport.views(activity.getWindow().getDecorView(), EditText.class).get(0).setText("amy.stone@example.com");
        activity.findViewById(R.id.bt_header_right).performClick();
        // Saving asks for the current password in a dialog; a wrong one gives a toast and leaves
        // the server's email unchanged.
        confirmPassword("wrong-password");
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.settings_email_incorrect_password), ShadowToast.getTextOfLatestToast());
        assertEquals("amy@example.com", server(amy).email);

        // A second save on the same screen asks again, and the right password stores the new
        // address on the server and locally.
        activity.findViewById(R.id.bt_header_right).performClick();
        confirmPassword("secret123");
        TestSupport.idleUntil(activity::isFinishing);
        assertEquals("amy.stone@example.com", server(amy).email);
        assertEquals("amy.stone@example.com", DataManager.getInstance().getUser().email);
    }

    @Test
    public void aChosenLanguageIsSavedAndApplied() {
        TestSupport.signIn("amy");
        TestSupport.createBoard("Family");
        LocalizationActivity activity = screens.show(SettingsLanguageActivity.class, null);
        List<RadioButton> radios = TestSupport.views(activity.getWindow().getDecorView(), RadioButton.class);
        // No language is saved before a pick, and the first radio is checked in that state.
        assertNull(LocaleUtils.getSavedLanguage(activity));
        assertTrue(radios.get(0).isChecked());

        ((View) radios.get(2).getParent()).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("es", LocaleUtils.getSavedLanguage(activity));
        // Freshly opened settings and main screens must already show Spanish text, so the choice
        // applies beyond this screen.
        assertEquals("Ajustes", settingsTitle());
        assertTrue(mainShows("Crear tablero"));

        // A new language screen is shown for the second pick; index 1 saves en and the same checks
        // expect English.
        activity = screens.show(SettingsLanguageActivity.class, null);
        radios = TestSupport.views(activity.getWindow().getDecorView(), RadioButton.class);
        ((View) radios.get(1).getParent()).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("en", LocaleUtils.getSavedLanguage(activity));
        assertEquals("Settings", settingsTitle());
        assertTrue(mainShows("Create board"));
    }

    /**
     * Builds a throwaway main screen and waits for the Family board to appear, which is why the
     * language test creates that board. It reads whether the word is shown, then tears the screen
     * down.
     */
    private static boolean mainShows(String word) {
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View root = main.get().getWindow().getDecorView();
        TestSupport.idleUntil(() -> MainActivityTest.findText(root, "Family") != null);
        boolean shown = MainActivityTest.showsText(root, word);
        main.pause().stop().destroy();
        return shown;
    }

    /**
     * Opens a new settings screen and returns its header title; a null text becomes the string
     * null.
     */
    private String settingsTitle() {
        Activity settings = screens.show(SettingsActivity.class, null);
        return String.valueOf(((TextView) settings.findViewById(R.id.tv_header_title)).getText());
    }

    @Test
    public void aSwitchedOffNotificationIsSaved() {
        User amy = TestSupport.signIn("amy");
        Activity activity = screens.show(SettingsNotificationsActivity.class, null);
        // Switches are read from the list in row order; the assertions show 0 as mentions and 1 as
        // comments.
        RecyclerView list = activity.findViewById(R.id.recycler_view_notification_settings);
        List<CompoundButton> switches = TestSupport.views(list, CompoundButton.class);
        assertTrue(switches.get(0).isChecked());
        switches.get(0).performClick();
        // Waits until the server reports notification settings at all, then checks that only the
        // switched one turned off.
        TestSupport.idleUntil(() -> server(amy).notifications != null);
        assertEquals(Boolean.FALSE, server(amy).notifications.mentionsEnabled);
        assertEquals(Boolean.TRUE, server(amy).notifications.commentsEnabled);

        // a second switch on the same visit is saved too, and both show as saved
        switches.get(1).performClick();
        TestSupport.idleUntil(() -> Boolean.FALSE.equals(server(amy).notifications.commentsEnabled));
        assertEquals(Boolean.FALSE, server(amy).notifications.mentionsEnabled);
        assertFalse(switches.get(0).isChecked());
        assertFalse(switches.get(1).isChecked());
    }

    @Test
    public void anArchiveRequestMailsTheArchive() {
        TestSupport.signIn("amy");
        Activity activity = screens.show(SettingsArchiveActivity.class, null);
        // The first Button on the screen is the request button.
        List<View> buttons = new ArrayList<>(TestSupport.views(activity.getWindow().getDecorView(), android.widget.Button.class));
        buttons.get(0).performClick();
        // The archive is mailed to the account's address, and the screen then shows the summary
        // with that address filled into its format.
        TestSupport.idleUntil(() -> !backend.server.outbox().isEmpty());
        assertEquals("amy@example.com", backend.server.outbox().get(0).get("to").getAsString());
        String summary = String.format(activity.getString(R.string.settings_archive_request_summary), "amy@example.com");
        TestSupport.idleUntil(() -> texts(activity).contains(summary));
    }

    /**
     * Nothing tears down screens built here, unlike those from the Screens rule.
     */
    private static Activity open(Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Waits for a showing dialog, types into its edit_text field and presses the positive button.
     * The dialog must be a support AlertDialog for the cast to hold. The closing idle lets the
     * click's work run before the caller looks for a toast or for finishing.
     */
    private static void confirmPassword(String password) {
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(password);
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Text of every TextView under the decor view, hidden ones included; the archive test searches
     * it for the summary.
     */
    private static List<String> texts(Activity activity) {
        List<String> found = new ArrayList<>();
        for (TextView t : TestSupport.views(activity.getWindow().getDecorView(), TextView.class)) found.add(String.valueOf(t.getText()));
        return found;
    }

    /**
     * Fetches the user anew by id and waits for the result, so assertions see what the server
     * stored rather than the local copy.
     */
    private static User server(User user) {
        return TestSupport.await(DataManager.getInstance().getService().getUser(user.userId));
    }

    /**
     * True only when the latest dialog is showing and its standard message view holds exactly the
     * given string; no dialog, a hidden one or one without that view gives false.
     */
    private static boolean alertShowing(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return false;
        TextView text = dialog.findViewById(android.R.id.message);
        return text != null && RuntimeEnvironment.getApplication().getString(message).contentEquals(text.getText());
    }

    /**
     * All EditTexts under the decor view in depth-first order, hidden ones included, unlike find,
     * which needs them shown.
     */
    private static List<EditText> fields(Activity activity) {
        List<EditText> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    /**
     * Adds the view itself before recursing into its children, which keeps parents before children
     * and siblings in layout order.
     */
    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) found.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
