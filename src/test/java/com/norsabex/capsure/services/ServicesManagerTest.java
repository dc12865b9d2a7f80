/*
 * Calls the ServicesManager held by DataManager against the backend rule. The path runs from
 * sign-up and log-in, through creating a board and posting a photo moment to it, to reading the
 * feed and fetching the uploaded bytes back. signUpAndLogIn stores the session and then the
 * fetched user in DataManager, and account builds the sign-up request from one name. setUp shows
 * the log-in screen before the service is taken from DataManager.
 */
package com.norsabex.capsure.services;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.activities.LoginActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import static com.norsabex.capsure.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ServicesManager the Application builds, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServicesManagerTest {

    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();
    @Rule
    public TestSupport.Screens screens = new TestSupport.Screens();

    private ServicesManager services;

    @Before
    public void setUp() {
        // The log-in screen registers itself as the activity context the network check reads.
        screens.show(LoginActivity.class, null);
        services = DataManager.getInstance().getService();
    }

    /**
     * The username and email both come from the name in lower case, so "Ada" gives username "ada"
     * while name stays "Ada".
     */
    static RegisterRequest account(String name) {
        RegisterRequest request = new RegisterRequest();
        request.name = name;
        request.email = name.toLowerCase() + "@example.com";
        request.username = name.toLowerCase();
        request.password = "secret123";
        return request;
    }

    /** Signs up and logs in the way the log-in screen keeps the session. */
    static User signUpAndLogIn(ServicesManager services, String name) {
        RegisterRequest request = account(name);
        await(services.signUp(request));
        // The log-in result carries the user's id, which the following getUser call uses.
        PushRegistration session = await(services.login(request));
        DataManager.getInstance().setSession(session);
        User user = await(services.getUser(session.userId));
        DataManager.getInstance().setUser(user);
        return user;
    }

    @Test
    public void signsUpPostsAPhotoMomentToABoardAndReadsItFromTheFeed() throws Exception {
        User user = signUpAndLogIn(services, "Ada");
        assertEquals("ada@example.com", user.email);

        Group board = new Group();
        board.groupName = "Family";
        board.ownerId = user.userId;
        // The group is replaced by the server's copy, which carries the groupId the moment and
        // assertions need.
        board = await(services.createGroup(board));

        // A short fixed byte array. After the upload and download round trip it is compared byte
        // for byte.
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), photo);
        Moment moment = new Moment();
        moment.setType(Moment.Type.PHOTO);
        moment.author = user;
        moment.text = "First steps";
        // Before upload, mediaUrl is the local cache file path; the feed's copy names the uploaded
        // media instead.
        moment.mediaUrl = file.getPath();
        // A one-element id list posts to exactly this board. The three remaining arguments are
        // left null.
        await(services.createMoment(moment, Collections.singletonList(board.groupId), null, null, null));

        // A default FeedQuery at page 0. The new account has posted once, so the feed holds
        // exactly one moment.
        PagedResponse<Moment> feed = await(services.getMomentFeed(new FeedQuery(), 0));
        assertEquals(1, feed.items.size());
        Moment read = feed.items.get(0);
        assertEquals("First steps", read.text);
        assertEquals(user.userId, read.author.userId);
        assertEquals(board.groupId, read.groups.get(0).groupId);
        // The moment names the uploaded media, which the backend serves back byte for byte.
        try (InputStream in = new URL(services.getMediaUploader().getImageUri(read.mediaUrl).toString()).openStream()) {
            assertArrayEquals(photo, readAll(in));
        }
        // The board list read from the server includes the board made above.
        assertTrue(await(services.getUserGroups()).items.stream().anyMatch(g -> g.groupName.equals("Family")));
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1 at the end. The buffer is never
     * empty, so read does not return 0 before the end.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
