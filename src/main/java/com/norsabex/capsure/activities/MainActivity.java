/*
 * Hosts the signed-in home screen: it attaches BoardsFragment on a fresh start and swaps
 * BoardDetailFragment and ChatFragment on top of it as groups are opened. onCreate first checks
 * DataManager for a user, then routes intent extras (push context, tracker payload, share intents,
 * signup flag, chat group id) to MainPresenter, binds the header and sets up notification
 * channels, push registration and a refresh broadcast receiver. onNewIntent repeats the extra
 * handling and stores a group id that onResume opens. The header's isEnabled flag follows the back
 * stack, being true only when it is empty.
 */
package com.norsabex.capsure.activities;

import com.norsabex.capsure.presenters.views.InputDialogView;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;
import android.support.v4.view.ViewCompat;
import android.util.Log;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MainContentBinding;
import com.norsabex.capsure.fragments.BoardDetailFragment;
import com.norsabex.capsure.fragments.BoardsFragment;
import com.norsabex.capsure.fragments.ChatFragment;
import com.norsabex.capsure.gcm.RegistrationIntentService;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.PushContext;
import com.norsabex.capsure.presenters.MainPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.NotificationViewModel;
import com.norsabex.capsure.views.widgets.feed.ShyViewsScrollListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.kochava.base.Tracker;

import java.util.ArrayList;

@UsesPresenter(MainPresenter.class)
public class MainActivity extends AbstractCapsureActivity<MainPresenter> implements InputDialogView {

    private MainContentBinding binding;
    /**
     * Group id taken from a new intent in onNewIntent and opened in onResume, then cleared; null
     * means nothing is pending.
     */
    private String pendingGroupId;
    /**
     * When true, the pending group opens with refreshFeed set, so an already shown board reloads
     * its feed; reset after use.
     */
    private boolean pendingScrollToTop;
    /**
     * Created and registered in setupNotifications and unregistered in onDestroy.
     */
    private BroadcastReceiver notificationReceiver;
    private final String logTag = "Lifecycle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockLandscapeIfTablet();

        // Without a user the activity leaves before any layout, binding or receiver exists, which
        // is why onDestroy repeats this check.
        if (DataManager.getInstance().getUser() == null) {
            PopupManager.getInstance().showToastResource(R.string.message_not_logged_in);
            FlowManager.getInstance().startScreenClearingTask(this, FlowManager.Screen.SIGNUP);
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        Intent intent = getIntent();

        // The push, tracker, signup and chat handlers remove their extras after use, so handling
        // the same Intent object again does not repeat them.
        handlePushContext(intent);

        handleKochavaIntent(intent);

        handleShareIntent(intent);

        handleSignupExtra(intent);

        handleChatGroupIntent(intent);


        // bind the toolbar
        binding.headerBinding.setPresenter(mPresenter);
        binding.headerBinding.setViewModel(mPresenter.getViewModel());
        ViewCompat.setElevation(binding.headerBinding.getRoot(), getResources().getDimensionPixelSize(R.dimen.header_elevation));
        setupNotifications();

        // sync navigation state with the back stack
        MainActivity activity = this;
        // Runs on every back stack change with the same rule as syncBackStackState.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> activity.syncBackStackState());

        // attach the default fragment
        if (savedInstanceState == null) {
            // Fresh start only: the tag "BoardsFragment" is what presentGroups and openGroupDetail
            // look the list up by. After recreation the fragment manager restores fragments
            // itself, so only the header flag is recomputed.
            FlowManager.getInstance().replaceFragment(this, BoardsFragment.newInstance(), "BoardsFragment");
        } else {
            // update navigation state from what's currently there
            mPresenter.getViewModel().isEnabled.set(getSupportFragmentManager().getBackStackEntryCount() == 0);
        }
    }

    private void syncBackStackState() {
        mPresenter.getViewModel().isEnabled.set(getSupportFragmentManager().getBackStackEntryCount() == 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(logTag, "MainActivity.onResume()");

        // A pending id with scroll_to_top goes to openGroupDetail with refreshFeed true; otherwise
        // openGroup opens it without a feed refresh.
        if (pendingGroupId != null) {
            if (pendingScrollToTop) {
                openGroupDetail(pendingGroupId, null, true);
                pendingScrollToTop = false;
            } else {
                openGroup(pendingGroupId);
            }
            pendingGroupId = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate returned before registering the receiver when there was no user, and
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        if (DataManager.getInstance().getUser() == null)
            return;

        binding = null;
        ShyViewsScrollListener.getInstance().reset();

        unregisterReceiver(notificationReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onNewIntent never replaces the activity intent, so this only clears push_ctx from the
        // launch intent on each pause.
        getIntent().removeExtra("push_ctx");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent without extras is ignored entirely. Otherwise pendingGroupId is overwritten,
        // becoming null when selected_group_id is absent. from_signup is only read from the launch
        // intent.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            pendingGroupId = extras.getString("selected_group_id");
            pendingScrollToTop = extras.getBoolean("scroll_to_top", false);
            handlePushContext(intent);
            handleKochavaIntent(intent);
            handleShareIntent(intent);
            handleChatGroupIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 115 returns a key under "notification" into FlowManager.Arguments, read
            // as -1 when missing. Both context flags default to false.
            case 115:
                if (resultCode == Activity.RESULT_OK) {
                    NotificationViewModel notificationModel = (NotificationViewModel) FlowManager.Arguments.retrieve(data.getLongExtra("notification", -1));

                    boolean isMediaContext = data.getBooleanExtra("is_media_context", false);
                    boolean isGroupContext = data.getBooleanExtra("is_group_context", false);

                    mPresenter.shareToGroup(notificationModel, isMediaContext, isGroupContext);
                }
                break;
            default:
                break;
        }
    }

    private void handleSignupExtra(Intent intent) {
        // Set on every call, so an intent without from_signup turns the welcome off.
        boolean fromSignup = intent.getBooleanExtra("from_signup", false);
        mPresenter.setShowWelcome(fromSignup);
        intent.removeExtra("from_signup");
    }

    private void handlePushContext(Intent intent) {
        // Passed to the presenter as is, including null when the extra is absent.
        PushContext ctx = intent.getParcelableExtra("push_ctx");
        mPresenter.handleNotificationLink(ctx);
        intent.removeExtra("push_ctx");
    }

    private void handleKochavaIntent(Intent intent) {
        // Fires only when the "kochava" key is present; the whole extras bundle is sent as the
        // event payload, then the key is removed.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("kochava")) {
            Tracker.sendEvent(new Tracker.Event(14)
                    .setPayload(intent.getExtras()));

            Uri deepLink = intent.getData();

            intent.removeExtra("kochava");
        }
    }

    private void handleChatGroupIntent(Intent intent) {
        // The chat_group_id value is handed to the presenter's openGroup and then removed from the
        // intent.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("chat_group_id")) {

            String callId = intent.getStringExtra("chat_group_id");

            mPresenter.openGroup(callId);

            intent.removeExtra("chat_group_id");
        }
    }

    /**
     * check if the intent came from another app to share a photo/video.
     */
    private void handleShareIntent(Intent intent) {
        // A single stream is typed from the intent's MIME type via MediaType.fromMIMEType and
        // skipped when the URI or type is null. Multiple streams are always sent as
        // MediaType.MULTI, whatever their types.
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri mediaUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (mediaUri != null) {
                String type = intent.getType();
                if (type != null) {
                    mPresenter.shareMedia(MediaType.fromMIMEType(type), mediaUri);
                }
            }

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> mediaUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (mediaUris != null) {
                mPresenter.shareMedia(MediaType.MULTI, mediaUris.toArray(new Uri[0]));
            }
        }
    }

    // update boards fragment to reflect current state of data manager
    @Override
    public void presentGroups() {
        // Null when the list is not attached under its tag, in which case nothing is refreshed.
        BoardsFragment fragment = (BoardsFragment) getSupportFragmentManager().findFragmentByTag("BoardsFragment");
        if (fragment != null) {
            fragment.refresh();
        }
    }

    @Override
    public void showGroup(String groupId) {
        openGroup(groupId);
    }

    /**
     * Both openGroup overloads open without a feed refresh; this one passes a null callUri.
     */
    public void openGroup(String groupId) {
        openGroupDetail(groupId, null, false);
    }

    public void openGroup(String groupId, String callUri) {
        openGroupDetail(groupId, callUri, false);
    }

    @Override
    public void showSharedMoment(String userName, String momentId) {
        // Names who shared the moment; the presenter opens the moment itself.
        Toast.makeText(this, userName, Toast.LENGTH_SHORT).show();
    }


    /**
     * Loads the group from DataManager and shows a no-access toast if that yields null. Otherwise
     * it clears any chat and detail fragments for other groups before adding a new detail.
     * Example: chat for A on top of detail A, open B: the chat is popped, detail A is found and
     * popped, and detail B is added. Opening A from chat A returns at once.
     */
    public void openGroupDetail(String groupId, String callUri, boolean refreshFeed) {
        GroupViewModel selectedGroup = GroupViewModel.load(groupId, DataManager.getInstance());
        if (selectedGroup != null) {
            ChatFragment chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("ChatFragment");
            if (chatFragment != null) {
                if (chatFragment.getSelectedGroup().groupId.equals(groupId)) {
                    // if the board we are trying to open is already on the screen do not proceed
                    return;
                }
                // remove the chat fragment and open the board
                FlowManager.getInstance().popFragment(this);
                // need to call the onPause of the board detail fragment manually
                getSupportFragmentManager().findFragmentByTag("BoardDetailFragment").onPause();
            }

            BoardDetailFragment detail = (BoardDetailFragment) getSupportFragmentManager().findFragmentByTag("BoardDetailFragment");
            if (detail != null) {
                if (detail.getGroupModel().groupId.equals(groupId)) {
                    // if the board that we are trying to open is already on the screen
                    // trigger feed refresh only if requested
                    // and do not proceed
                    if (refreshFeed) {
                        detail.refreshFeed();
                    }
                    return;
                }
                // remove the board detail and open the board
                FlowManager.getInstance().popFragment(this);
                // need to call the onPause of the boards fragment manually
                getSupportFragmentManager().findFragmentByTag("BoardsFragment").onPause();
            }
            // Added under the tag "BoardDetailFragment", which the checks above and later calls
            // look up.
            FlowManager.getInstance()
                    .addFragment(this, BoardDetailFragment.newInstance(selectedGroup, callUri), "BoardDetailFragment");
        } else {
            PopupManager.getInstance().showToastResource(R.string.message_group_no_access);
        }
    }

    public MainPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Channels are created before push registration starts; the receiver is then registered once
     * for this activity instance.
     */
    private void setupNotifications() {
        // create the notification channels
        createNotificationChannels();

        // register for push messages when Play Services are available
        if (checkPlayServices()) {
            startService(new Intent(this, RegistrationIntentService.class));
        }

        // refresh when a notification broadcast arrives
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.refresh();
            }
        };

        // Any broadcast with this action reloads presenter data, whatever its extras.
        registerReceiver(notificationReceiver, new IntentFilter("com.capsure.capsure.NOTIFICATION"));
    }

    private void createNotificationChannels() {
        // Notification channels exist only from API 26 (O); on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Create the main NotificationChannel object with the unique ID of the channel,
            // a name for the channel that's visible to the user, and the importance level of the channel
            createChannel(notificationManager, "channel_default", getString(R.string.channel_name), getString(R.string.channel_description), NotificationManager.IMPORTANCE_DEFAULT, true, true);
            // push_01 and channel_chat share the same name and description strings and differ in
            // ID and importance.
            createChannel(notificationManager, "push_01", getString(R.string.kochava_channel_name), getString(R.string.kochava_channel_description), NotificationManager.IMPORTANCE_LOW, true, true);
            createChannel(notificationManager, "channel_chat", getString(R.string.kochava_channel_name), getString(R.string.kochava_channel_description), NotificationManager.IMPORTANCE_DEFAULT, true, true);
        }
    }

    private void createChannel(NotificationManager notificationManager, String channelId, CharSequence name, String description, int importance, boolean enableLights, boolean enableVibration) {
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        // Configure the notification channel.
        channel.setDescription(description);
        channel.enableLights(enableLights);
        channel.enableVibration(enableVibration);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Returns true only when Play Services reports SUCCESS; that is the sole case in which the
     * registration service is started.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // A resolvable error shows a dialog and skips push registration. Any other error
        // finishes the activity. Both error cases return false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode))
                apiAvailability.getErrorDialog(this, resultCode, 9000).show();
            else {
                Log.i("PushMainActivity", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }
}
