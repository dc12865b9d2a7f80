/*
 * Acts as the entry screen that routes push data, deep links and install referrers to the
 * presenter. onCreate hands any parcelled push context over; onStart inspects the intent's data
 * URI, sending links in the app's own scheme to the presenter and all others to a Branch session.
 * onResume opens a fresh install referrer connection each time and reports the referrer string, or
 * a null URI when the service is unsupported or unavailable. onNewIntent only swaps the stored
 * intent, so a new link is read at the next onStart.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DeepLinksManager;
import com.norsabex.capsure.models.PushContext;
import com.norsabex.capsure.presenters.views.PlainViewI;
import com.norsabex.capsure.presenters.DeepLinkPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.WindowUtils;

import io.branch.referral.Branch;

@UsesPresenter(DeepLinkPresenter.class)
public class StartActivity extends AbstractCapsureActivity<DeepLinkPresenter> implements PlainViewI {

    private static final String TAG = "StartActivity";
    private InstallReferrerClient installReferrerClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        setContentView(R.layout.activity_start);
        // Get push data parsed
        PushContext pushContext = getIntent().getParcelableExtra("push_ctx");
        mPresenter.setPushContext(pushContext);

        WindowUtils.applyStatusBarColor(this.findViewById(R.id.layout_main),
                ContextCompat.getColor(this, R.color.backgroundSecondary),
                ContextCompat.getColor(this, R.color.statusBarDark));
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart()");
        Branch branch = Branch.getInstance();
        Uri data = null;
        if (this.getIntent() != null) {
            data = this.getIntent().getData();
        }
        if (data != null) {
            // The scheme to match comes from a string resource; an intent with no data URI
            // triggers neither path.
            if (getString(R.string.kochava_app_scheme).equals(data.getScheme())) {
                mPresenter.handleDeepLink(data);
            } else {
                branch.initSession(DeepLinksManager.getReferralListener(), data, this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new client is built on every resume, and the field holds only the latest one, which
        // the listener below reads.
        installReferrerClient = InstallReferrerClient
                .newBuilder(this)
                .build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Response codes other than the three handled ones pass through the switch with no
                // call to the presenter.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            String referrerUrl = installReferrerClient.getInstallReferrer().getInstallReferrer();
                            mPresenter.handleDeepLinkString(referrerUrl);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // The connection is ended after the referrer is read; a RemoteException is
                        // only printed, and the connection is still ended after it.
                        installReferrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.i(TAG, "InstallReferrerResponse.FEATURE_NOT_SUPPORTED");
                        mPresenter.handleDeepLink((Uri) null);
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.i(TAG, "InstallReferrerResponse.SERVICE_UNAVAILABLE");
                        mPresenter.handleDeepLink((Uri) null);
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    @Override
    protected void onStop() {

        Log.i(TAG, "onStop()");

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        Log.i(TAG, "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Storing the intent matters because onStart reads getIntent(); without it a relaunch
        // would re-read the old data.
        this.setIntent(intent);
    }
}
