/*
 * Checks the notifications screen with a pending board invitation: the invitation is listed,
 * opening the screen brings the unread count to zero on the app and the server, and accepting it
 * adds the board and deletes the notification. The second test holds back all IO-scheduler work
 * until the screen has laid out, so a first page that arrives after the first layout must still
 * show. bobIsInvitedToFamily builds the data with two accounts and leaves bob logged in.
 */
package com.norsabex.capsure.activities;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norsabex.capsure.TestSupport;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.NotificationList;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.RegisterRequest;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.views.adapters.ActivityFeedAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {
    @Rule
    public TestSupport.Backend backend = new TestSupport.Backend();

    @Test
    public void anInvitationIsListedReadAndAcceptedWhichDeletesIt() {
        ServicesManager service = bobIsInvitedToFamily();
        // Created, started and resumed but not yet visible, so the list has not laid out when the
        // first page arrives.
        ActivityController<NotificationsActivity> screen = Robolectric.buildActivity(NotificationsActivity.class).create().start().resume();
        RecyclerView list = TestSupport.views(screen.get().getWindow().getDecorView(), RecyclerView.class).get(0);
        // the first page is there before the list's first layout, as when the bell opens the screen
        TestSupport.idleUntil(() -> ((ActivityFeedAdapter) list.getAdapter()).getItem(1) != null);
        // Making the screen visible attaches and lays out the list with the page already present.
        screen.visible();
        TestSupport.idleUntil(() -> ProfileActivityTest.showsText(list, "amy invited you to join Family."));
        // Showing the list marks the notifications read: the app's unread counter drops to zero,
        // and the server's first page reports zero too.
        TestSupport.idleUntil(() -> DataManager.getInstance().getUnreadCountObservable().get() == 0);
        NotificationList held = TestSupport.await(service.getActivityPage(0));
        assertEquals(0, held.unreadCount);

        // the row's third button answers yes
        TestSupport.views(invitationWithinList(list), AppCompatButton.class).get(2).performClick();

        // Accepting adds Family to bob's boards on the server.
        TestSupport.idleUntil(() -> TestSupport.await(service.getUserGroups()).items.size() == 1);
        // The answered invitation's notification is deleted right after the answer.
        TestSupport.idleUntil(() -> TestSupport.await(service.getActivityPage(0)).items.stream()
                .noneMatch(n -> n.type == Notification.Type.INVITATION));
    }

    @Test
    public void cardsShowWhenTheFirstPageAnswersAfterTheFirstLayout() {
        ServicesManager service = bobIsInvitedToFamily();
        // background work waits until the screen has laid out once, as on a network slower than a frame
        List<Runnable> held = new ArrayList<>();
        // Every IO-scheduler task is queued in held instead of run; the hook is reset in finally
        // so later code gets the normal scheduler even if setup throws.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(held::add));
        ActivityController<NotificationsActivity> screen;
        try {
            // setup() runs the whole lifecycle up to visible, so the list lays out before any
            // background work runs.
            screen = Robolectric.buildActivity(NotificationsActivity.class).setup();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        RecyclerView list = TestSupport.views(screen.get().getWindow().getDecorView(), RecyclerView.class).get(0);
        assertTrue(list.getHeight() > 0);
        // The held work is released only after layout, each task on its own thread.
        held.forEach(work -> new Thread(work).start());

        TestSupport.idleUntil(() -> ProfileActivityTest.showsText(list, "amy invited you to join Family."));
        TestSupport.views(invitationWithinList(list), AppCompatButton.class).get(2).performClick();
        TestSupport.idleUntil(() -> TestSupport.await(service.getUserGroups()).items.size() == 1);
    }

    /**
     * bob is registered first and logged out, amy creates Family and invites bob, then bob logs
     * back in with logIn. The returned service is the one held by DataManager and is used as bob.
     */
    private static ServicesManager bobIsInvitedToFamily() {
        User bob = TestSupport.signIn("bob");
        DataManager.getInstance().logOut();
        TestSupport.signIn("amy");
        Group board = TestSupport.createBoard("Family");
        ServicesManager service = DataManager.getInstance().getService();
        TestSupport.await(service.inviteGroupMember(bob.userId, board));
        DataManager.getInstance().logOut();
        logIn("bob");
        return service;
    }

    /**
     * Keeps the last child showing the invitation text and requires it to lie wholly inside the
     * list, so a tap on its buttons hits a visible row.
     */
    private static View invitationWithinList(RecyclerView list) {
        View invitation = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ProfileActivityTest.showsText(list.getChildAt(i), "amy invited you to join Family.")) invitation = list.getChildAt(i);
        }
        assertTrue(invitation.getTop() >= 0 && invitation.getBottom() <= list.getHeight());
        return invitation;
    }

    /**
     * Logs an existing account in through the service with the name-based email, stores the
     * session on DataManager and then loads that user by the session's userId, so DataManager ends
     * with both session and user.
     */
    public static PushRegistration logIn(String name) {
        RegisterRequest request = new RegisterRequest();
        request.email = name + "@example.com";
        request.password = "secret123";
        DataManager data = DataManager.getInstance();
        PushRegistration session = TestSupport.await(data.getService().login(request));
        data.setSession(session);
        data.setUser(TestSupport.await(data.getService().getUser(session.userId)));
        return session;
    }
}
