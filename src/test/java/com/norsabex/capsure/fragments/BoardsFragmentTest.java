/*
 * Follows a board's share-invite action from the main screen's board list to the chooser it
 * starts, then checks the link it carries against the test server. An open board is created
 * through the service, and DataManager's group list is reloaded from the server. A text/plain
 * share target is registered so the share intent has an activity to resolve to. The board's row is
 * found by its name text, its menu is opened by button position, and the menu_share_invite entry
 * is clicked in the popup. The link in the chooser's inner intent is then fetched to confirm that
 * the server ties it to this board.
 */
package com.norsabex.capsure.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.MainActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoardsFragmentTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    @Test
    public void sharingABoardsInviteSendsALinkTheServerMadeForThatBoard() throws Exception {
        TestSupport.signIn("amy");
        // only an open board's menu offers a shared invite link
        DataManager data = DataManager.getInstance();
        Group open = new Group();
        open.groupName = "Family";
        open.ownerId = data.getCurrentUserName();
        open.groupType = Group.Type.OPEN;
        Group board = await(data.getService().createGroup(open));
        // The main screen's board list is read from DataManager, so it is loaded with the server's
        // groups, the new board included, before the screen opens.
        data.setGroups(await(data.getService().getUserGroups()).items);
        // a messaging app on the device that takes shared text
        android.content.pm.ResolveInfo messenger = new android.content.pm.ResolveInfo();
        messenger.activityInfo = new android.content.pm.ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Share";
        // This entry makes ACTION_SEND with text/plain resolve to an activity on the simulated
        // device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);

        MainActivity main = screens.show(MainActivity.class, null);
        View root = main.getWindow().getDecorView();
        // The one-element array lets the lambda keep the found view for use after the wait.
        TextView[] name = new TextView[1];
        TestSupport.idleUntil(() -> (name[0] = TestSupport.views(root, TextView.class).stream()
                .filter(t -> t.getText().toString().contains("Family")).findFirst().orElse(null)) != null);
        View row = name[0];
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        List<ImageButton> buttons = TestSupport.views(row, ImageButton.class);
        // the row ends with its menu, post and chat buttons
        buttons.get(buttons.size() - 3).performClick();
        // Idling the main looper lets the popup menu show before its window is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView items = TestSupport.views(
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class).get(0);
        // Entries are matched by id rather than position, so reordering the menu does not affect
        // the test.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) items.getAdapter().getItem(i)).getItemId() == R.id.menu_share_invite) {
                items.performItemClick(null, i, 0);
            }
        }
        Intent[] chooser = new Intent[1];
        // Other screens may be started first, so each pass takes the next started intent and the
        // wait ends only on a chooser.
        TestSupport.idleUntil(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));

        String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Pattern.quote keeps the dots and slashes of the base URL literal, and \w+ takes the
        // token after invite/.
        Matcher link = Pattern.compile(Pattern.quote(backend.server.baseUrl() + "invite/") + "\\w+").matcher(text);
        assertTrue(text, link.find());
        // the server knows the link as an invitation to this board
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(link.group()).openStream(), "UTF-8")) {
            // The \A delimiter reads the whole response as one token; the board's id appearing in
            // it shows the link was made for this board.
            assertTrue(in.useDelimiter("\\A").next().contains(board.groupId));
        }
    }
}
