/*
 * Decides where the app goes on start. With a session it opens the main screen, first fetching the
 * push notification when only its id is known; a failed fetch still opens the main screen. Without
 * a session it opens signup, but only after a deep link has been handled or three seconds have
 * passed. linkReady and waitingForLink are changed under synchronized(this), so
 * routeToSignupOrWait and handleDeepLink can run in either order and the later of the two starts
 * signup.
 */
package com.norsabex.capsure.presenters;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.norsabex.capsure.managers.DeepLinksManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.PushContext;
import com.norsabex.capsure.presenters.views.PlainViewI;
import com.norsabex.capsure.utils.UriUtils;

import java.util.HashMap;

public class DeepLinkPresenter extends GroupActionPresenter<PlainViewI> {

    private Handler handler;
    private boolean linkReady;
    private boolean waitingForLink;

    /**
     * Kept as one instance so that handleDeepLink can cancel the pending timeout with
     * removeCallbacks.
     */
    private final Runnable timeoutTask = this::onLinkTimeout;
    private PushContext pushContext;

    public DeepLinkPresenter() {

    }

    private void onLinkTimeout() {
        if (mView == null) {
            return;
        }
        // A null link means no deep link arrived and takes the same path, so a pending wait still
        // ends in signup.
        handleDeepLink((Uri) null);
    }

    @Override
    public void setUp() {
        super.setUp();
        linkReady = false;
        waitingForLink = false;
        // Main-looper handler, used for both the deferred routeOnStart and the timeout.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Posting runs routing in a later main-thread message instead of inside onViewCreated.
        handler.post(this::routeOnStart);
    }

    private void routeOnStart() {
        if (mView == null) {
            return;
        }

        if (accountManager.getSessionName() != null) {
            // Only an id with no loaded notification needs the fetch; otherwise the push context
            // is passed on as it is.
            if (pushContext != null && pushContext.notificationId != null && pushContext.notification == null) {
                subscribeNotification();
                return;
            }
            openMainScreen();
            return;
        }

        routeToSignupOrWait();
    }

    private void subscribeNotification() {

        subscription = dataService.getNotification(pushContext.notificationId)
                .compose(dataService.applySchedulers())
                .subscribe(this::onNotificationLoaded, this::handleThrowable);

    }

    private void onNotificationLoaded(Notification notification) {
        clearSubscription();
        pushContext.notification = notification;
        openMainScreen();
    }

    @Override
    protected void handleThrowable(Throwable throwable) {
        super.handleThrowable(throwable);
        // Every handled error still ends on the main screen, so a failed notification fetch does
        // not leave the user here.
        openMainScreen();
    }

    public void setPushContext(PushContext pushContext) {
        this.pushContext = pushContext;
    }

    private void openMainScreen() {
        HashMap<String, Object> extras = new HashMap<>();
        // Put in even when null; the main screen receives it under the key push_ctx.
        extras.put("push_ctx", pushContext);

        flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.MAIN, extras);
    }

    private void routeToSignupOrWait() {
        boolean showSignup;
        synchronized (this) {
            if (linkReady) {
                showSignup = true;
            } else {
                waitingForLink = true;
                // Wait for 3 seconds; then assume we have no deep link
                showSignup = false;
                // 3 * 1000 = 3000 ms; when it fires, onLinkTimeout calls handleDeepLink(null).
                handler.postDelayed(timeoutTask, 3 * 1000);
            }
        }

        if (showSignup) {
            flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.SIGNUP);
        }
    }

    /**
     * Handles an incoming deep link.
     *
     * @param deepLink as a string
     */
    @SuppressWarnings("unused")
    public void handleDeepLinkString(String deepLink) {
        Uri uri = UriUtils.parse(deepLink);
        handleDeepLink(uri);
    }

    /**
     * Handles an incoming deep link.
     *
     * @param deepLink as a URI
     */
    public void handleDeepLink(Uri deepLink) {
        // Remove stored timeout callback
        handler.removeCallbacks(timeoutTask);
        boolean showSignup;
        synchronized (this) {
            // Store incoming deep link value, to read it wherever we need
            DeepLinksManager.handleDeepLink(deepLink);

            // Signup starts here only if routing is already waiting; otherwise routeToSignupOrWait
            // later sees linkReady and starts it.
            showSignup = waitingForLink && mView != null;
            if (showSignup) {
                waitingForLink = false;
            }
            linkReady = true;
        }

        if (showSignup) {
            flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.SIGNUP);
        }
    }
}
