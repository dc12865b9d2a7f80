/*
 * Robolectric smoke run of app start-up against the local backend: it follows the chain of started
 * activities and then reports and screenshots the last one. launch is public and static so other
 * tests can reuse the same chain. The server is stopped in finally even when launching or the
 * screenshot fails.
 */
package com.norsabex.capsure;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as its host starts it: the backend replacement on 127.0.0.1:8642, the
 * Application from the manifest, the launcher activity from the launcher intent, then every
 * activity the app starts itself, until it stops starting new ones. Prints the activity showing
 * and saves a screenshot of it to target/start.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The backend has to be listening on port 8642 before any activity starts, because
        // start-up code may call it straight away.
        BackendServer server = BackendServer.start(8642);
        try {
            Activity showing = launch();
            System.out.println("Showing: " + showing.getClass().getName());
            screenshot(showing, new File("target/start.png"));
        } finally {
            server.stop();
        }
    }

    /** Launches the launcher activity and follows the activities the app starts, in turn. */
    public static Activity launch() throws Exception {
        // setPackage limits the query to this app's own launcher activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first match is taken; an app with no launcher activity fails here with
        // IndexOutOfBoundsException.
        Intent intent = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity showing = null;
        // The loop stops once no activity was started during the last hop, and after at most ten
        // hops, so an app that keeps starting screens still ends.
        for (int i = 0; intent != null && i < 10; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives the activity through create, start, resume and visible; idling the main
            // looper afterwards lets posted work run, including any startActivity, before the next
            // intent is read.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            showing = controller.get();
            // Returns and consumes the next recorded start, or null, which ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return showing;
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out reports size 0, and createBitmap rejects zero
        // dimensions, so a 1080 by 1920 canvas is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory when it doesn't exist yet; the relative path resolves
        // against the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
