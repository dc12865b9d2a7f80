// Stand-in for the Branch deep-linking SDK's Branch (the SDK is not served). No Branch service is
// reached: a session finds no referral, so the listener gets empty link data, and the referring
// params stay empty.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class Branch {

    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    private static Branch instance;
    /** Kept only; there is no Play Store referrer to wait for. */
    private static long referrerCheckTimeout;

    private JSONObject latestReferringParams = new JSONObject();

    private Branch() {
    }

    /**
     * The stub creates the instance on first use, unlike the SDK, where getInstance gives null
     * until getAutoInstance has set Branch up.
     */
    public static synchronized Branch getInstance() {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static Branch getAutoInstance(Context context) {
        return getInstance();
    }

    public static void setPlayStoreReferrerCheckTimeout(long delayMillis) {
        referrerCheckTimeout = delayMillis;
    }

    /**
     * Nothing reaches Branch, so the link carries no referral: the listener is told at once, with
     * no universal object, no link properties and no error.
     */
    public boolean initSession(BranchUniversalReferralInitListener callback, Uri data, Activity activity) {
        latestReferringParams = new JSONObject();
        if (callback != null) {
            callback.onInitFinished(null, null, null);
        }
        return true;
    }

    public JSONObject getLatestReferringParams() {
        return latestReferringParams;
    }

    public void logout() {
        latestReferringParams = new JSONObject();
    }
}
