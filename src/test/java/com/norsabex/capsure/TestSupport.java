/*
 * Helpers shared by the activity tests: JUnit rules for the backend and for open screens, a
 * looper-driven wait, and shortcuts that seed users, boards and photos or act on a view tree.
 * Waiting goes through idleUntil, which alternates main-looper idling with short real sleeps, so
 * work finished on background threads and posted back to the main thread gets delivered. signIn
 * stores the session and user in DataManager, and createBoard and later service calls depend on
 * that state, so signIn has to come first.
 */
package com.norsabex.capsure;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import rx.Observable;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helpers: the backend replacement on the port the app's settings name, and waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the backend replacement on 127.0.0.1:8642 (R.string.api_base_url) around each test. */
    public static class Backend extends ExternalResource {
        /**
         * Public so tests can read the server's outbox and base URL; it is set in before, so it is
         * null outside a running test.
         */
        public BackendServer server;

        @Override
        protected void before() throws Throwable {
            // ExternalResource calls after in a finally, so the server is stopped even when the
            // test fails.
            server = BackendServer.start(8642);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /**
     * Shows activities and closes them after the test, as leaving a screen does: the app keeps
     * one presenter per screen class for the process, and an activity left open stays its view.
     */
    public static class Screens extends ExternalResource {
        /**
         * Controllers in the order show built them; after closes each one, so the rule has to wrap
         * the whole test.
         */
        private final java.util.List<org.robolectric.android.controller.ActivityController<?>> open = new java.util.ArrayList<>();

        public <A extends android.app.Activity> A show(Class<A> type, android.content.Intent intent) {
            // If setup throws, the controller isn't recorded and after won't close it.
            org.robolectric.android.controller.ActivityController<A> controller =
                    org.robolectric.Robolectric.buildActivity(type, intent).setup();
            open.add(controller);
            // Idling lets work posted during resume run before the caller inspects the activity.
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        }

        @Override
        protected void after() {
            for (org.robolectric.android.controller.ActivityController<?> controller : open) {
                // Activities that were already destroyed are skipped, so each lifecycle is ended
                // only once.
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            }
        }
    }

    /** Lets the main looper run until the condition holds, at most thirty seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The bound is wall-clock time rather than a loop count, because background threads keep
        // running between idles.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each round first runs main-thread work already queued, then sleeps so background
            // threads get time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle after the condition holds runs whatever was queued right behind the state
        // the condition saw.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Subscribes and returns the last value, idling the main looper for main-thread delivery. */
    public static <T> T await(Observable<T> observable) {
        // The holders let the subscriber lambdas record results; only the last onNext survives, so
        // a multi-item Observable yields its final item and an empty one yields null.
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        boolean[] done = new boolean[1];
        // done is set on both error and completion, so the wait ends either way; a source that
        // never terminates fails after thirty seconds.
        observable.subscribe(value::set, e -> {
            error.set(e);
            done[0] = true;
        }, () -> done[0] = true);
        idleUntil(() -> done[0]);
        if (error.get() != null) {
            // AssertionError keeps the throwable as its cause, so the failure report shows the
            // original error.
            throw new AssertionError(error.get());
        }
        return value.get();
    }

    /** Signs a new user up and in through the app's ServicesManager, as the log-in screen keeps it. */
    public static com.norsabex.capsure.models.User signIn(String name) {
        // The app makes its calls with an activity showing; the application stands in for it here.
        com.norsabex.capsure.utils.AppContext.getInstance().setActivityContext(
                org.robolectric.RuntimeEnvironment.getApplication());
        com.norsabex.capsure.managers.DataManager data = com.norsabex.capsure.managers.DataManager.getInstance();
        com.norsabex.capsure.models.RegisterRequest request = new com.norsabex.capsure.models.RegisterRequest();
        // name, username and email all derive from the one argument, with the email adding a fixed
        // domain; logIn in the comment tests rebuilds the same email and password.
        request.name = name;
        request.username = name;
        request.email = name + "@example.com";
        request.password = "secret123";
        await(data.getService().signUp(request));
        // login reuses the request just registered, and the returned session's userId is then used
        // to fetch the full profile.
        com.norsabex.capsure.models.PushRegistration session = await(data.getService().login(request));
        data.setSession(session);
        com.norsabex.capsure.models.User user = await(data.getService().getUser(session.userId));
        data.setUser(user);
        return user;
    }

    /** Creates a board owned by the signed-in user and loads the user's boards into DataManager. */
    public static com.norsabex.capsure.models.Group createBoard(String name) {
        com.norsabex.capsure.managers.DataManager data = com.norsabex.capsure.managers.DataManager.getInstance();
        com.norsabex.capsure.models.Group group = new com.norsabex.capsure.models.Group();
        group.groupName = name;
        // The owner is DataManager's current user name, so a user has to be signed in first.
        group.ownerId = data.getCurrentUserName();
        com.norsabex.capsure.models.Group created = await(data.getService().createGroup(group));
        // The whole list is reloaded after creation, so DataManager's groups include the new board
        // for screens that read them.
        data.setGroups(await(data.getService().getUserGroups()).items);
        return created;
    }

    /** Taps the first shown control whose text or description is the word, or the row that holds it; it must take touches. */
    public static void tap(android.view.View root, String word) {
        for (android.view.View view : views(root, android.view.View.class)) {
            // TextViews match on their text and every other view on its content description;
            // contentEquals needs exact characters, so a label with extra words doesn't match.
            CharSequence shown = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() : view.getContentDescription();
            // Only views that are shown and laid out count, which skips hidden or collapsed copies
            // of the same label.
            if (view.isShown() && view.getHeight() > 0 && shown != null && word.contentEquals(shown)) {
                // Climbs from the matched label to the nearest ancestor with a click listener,
                // such as the row around a TextView; it stops at the top view when none has a
                // listener.
                while (!view.hasOnClickListeners() && view.getParent() instanceof android.view.View) {
                    view = (android.view.View) view.getParent();
                }
                // A match whose final view isn't clickable fails the test instead of being clicked
                // without effect.
                if (!view.isClickable()) throw new AssertionError(word + " takes no touch");
                view.performClick();
                // Idles so work posted by the click runs before the test continues.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no control says " + word);
    }

    /** The device's photo library (MediaStore), which the capture screen's library page shows, holds a picture of this size. */
    public static void libraryHolds(int width, int height) throws java.io.IOException {
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // insert creates the MediaStore row and returns its Uri, which is then opened so the image
        // bytes can be written into it.
        try (java.io.OutputStream out = resolver.openOutputStream(
                resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            // A blank bitmap of the requested size, compressed as JPEG at quality 90.
            android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The views of a type under root, in layout order. */
    public static <V extends android.view.View> java.util.List<V> views(android.view.View root, Class<V> type) {
        java.util.List<V> found = new java.util.ArrayList<>();
        // root is checked before its children, giving a pre-order, depth-first list in which a
        // matching ViewGroup comes before its descendants.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof android.view.ViewGroup) {
            // Recurses into every child; a plain View contributes at most itself.
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((android.view.ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
