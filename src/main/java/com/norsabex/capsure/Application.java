/*
 * Sets up the whole app once per process: it records the application context, starts crash
 * reporting, Facebook, Branch and emoji support, builds the API and service clients for
 * DataManager, and starts an in-app price check. It also measures the screen and caches sizes in
 * static fields that other code reads. A localization delegate wraps the base context and the
 * application context, so locale changes reach both the resources and the cached relative-date
 * strings. DataManager is initialised before the download receiver and the price callbacks are set
 * up, because both call into it.
 */
package com.norsabex.capsure;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate;
import com.capsure.capsure.R;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.JsonPreferences;
import com.norsabex.capsure.managers.NotificationHelper;
import com.norsabex.capsure.services.ApiClientFactory;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.services.chat.ChatService;
import com.norsabex.capsure.services.upload.CloudinaryService;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.DeviceUtils;
import com.norsabex.capsure.utils.FileUtils;
import com.norsabex.capsure.utils.InAppPurchaseHelper;
import com.norsabex.capsure.utils.LocaleUtils;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import java.util.Map;

import retrofit2.Retrofit;

import rx.schedulers.Schedulers;

public class Application extends MultiDexApplication {
    public static String versionName = "1.4.5 (1189)";

    public static int avatarSize;
    public static int smallFeedThumbWidth;
    public static int smallFeedThumbHeight;
    public static int screenSpacingDp;

    /**
     * Pixel sizes in natural order (short side, long side) set once in initScreenMetrics; the
     * static getters return 0 until onCreate has run.
     */
    private static int screenShortSide;
    private static int screenLongSide;

    /**
     * Created at field initialisation so it exists when the framework calls attachBaseContext,
     * which comes before onCreate.
     */
    private LocalizationApplicationDelegate localizationDelegate = new LocalizationApplicationDelegate(this);

    @Override
    public void onCreate() {
        super.onCreate();

        // Goes through the overridden getApplicationContext, so every component below receives the
        // localization-wrapped context.
        Context context = getApplicationContext();
        // Set first so that later code reading AppContext during startup finds it populated.
        AppContext.getInstance().setAppContext(context);

        Fabric.with(context, new Crashlytics());
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(context);

        initScreenMetrics();
        setupDateStrings(context);

        ServicesManager services = createCapsureServices(context);
        // Must follow createCapsureServices and come before the download receiver and price
        // subscription, whose callbacks use DataManager.
        DataManager.getInstance().init(context, services, new JsonPreferences(context));

        registerDownloadReceiver();

        Analytics.init(this);

        InAppPurchaseHelper iapHelper = new InAppPurchaseHelper(context);
        // There is no observeOn, so handlePurchases and handleError run on whichever thread emits
        // the result, not the main thread.
        iapHelper.checkPriceUpdates().subscribeOn(Schedulers.computation())
                .subscribe(Application::handlePurchases, Application::handleError);

        // Timeout is 10000 ms and is set before getAutoInstance creates the Branch instance.
        Branch.setPlayStoreReferrerCheckTimeout(10000L);
        Branch.getAutoInstance(context);

        NotificationHelper.getInstance().init(context);

        EmojiManager.install(new EmojiOneProvider());
    }

    private static void handlePurchases(Map subscriptionPrices) {
        DataManager.getInstance().setSubscriptionPrices(subscriptionPrices);
    }

    /**
     * A failed price check is dropped, so DataManager keeps whatever subscription prices it
     * already had.
     */
    private static void handleError(Throwable e) {
    }

    /**
     * Called at startup and after each configuration change, so relative-time labels follow the
     * current locale's strings.
     */
    public static void setupDateStrings(Context context){
        DateUtils.setRelativeTimeStrings(
                context.getString(R.string.date_just_now),
                context.getString(R.string.date_mins_ago),
                context.getString(R.string.date_hour_ago),
                context.getString(R.string.date_hours_ago),
                context.getString(R.string.date_day_ago),
                context.getString(R.string.date_days_ago),
                context.getString(R.string.date_month_ago),
                context.getString(R.string.date_months_ago),
                context.getString(R.string.date_year_ago),
                context.getString(R.string.date_years_ago),
                context.getString(R.string.date_today),
                context.getString(R.string.date_yesterday)
        );
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the stored locale to the base context before the delegate wraps it and it
        // becomes this object's base.
        LocaleUtils.applyLocale(base, null);
        super.attachBaseContext(localizationDelegate.attachBaseContext(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.applyLocale(this, newConfig.locale);
        localizationDelegate.onConfigurationChanged(this);
        // Reloads the date strings after the locale has been re-applied, since DateUtils keeps the
        // old text otherwise.
        setupDateStrings(this);
    }

    @Override
    public Context getApplicationContext() {
        return localizationDelegate.getApplicationContext(super.getApplicationContext());
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses -1 if the extra is missing; the manager then returns no URI and the update
                // is skipped.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager manager= (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = manager.getUriForDownloadedFile(downloadId);
                // A null URI, as for a failed or unknown download, skips the DataManager update.
                if(uri!=null) {
                    DataManager.getInstance().onMediaKeyUpdated(downloadId, uri.toString());
                }
            }
        };
        // Registered on the application itself, so it receives download-complete broadcasts while
        // the app process lives.
        registerReceiver(receiver, filter);
    }

    private void initScreenMetrics() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        // For a 1920x1080 landscape report, short side becomes 1080 and long side 1920, whatever
        // the current orientation.
        screenShortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        screenLongSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // At density 3.0, 1080x1920 px becomes 360x640 dp.
        float screenShortSideDp = screenShortSide / displayMetrics.density;
        float screenLongSideDp = screenLongSide / displayMetrics.density;
        Log.d("Capsure", String.format("Screen size [px]: %dx%d   [dp]: %.0fx%.0f", screenShortSide, screenLongSide, screenShortSideDp, screenLongSideDp));

        avatarSize = getResources().getDimensionPixelSize(R.dimen.avatar_size);
        smallFeedThumbWidth = getResources().getDimensionPixelSize(R.dimen.small_feed_thumb_width);
        smallFeedThumbHeight = getResources().getDimensionPixelSize(R.dimen.small_feed_thumb_height);
        // Short side minus base spacing on both edges; with 1080 px and 48 px spacing, 984 px,
        // which at density 3.0 rounds to 328 dp.
        int screenSpacingPx = screenShortSide - getResources().getDimensionPixelSize(R.dimen.base_spacing) * 2;
        screenSpacingDp = Math.round(screenSpacingPx/displayMetrics.density);
    }

    /**
     * One Retrofit instance is shared by all the API clients and the model converter; the Google
     * Place API is built from the context.
     */
    private ServicesManager createCapsureServices(Context context) {
        Retrofit retrofit = ApiClientFactory.createRetrofit(context);
        return new ServicesManager(ApiClientFactory.createUsersApi(retrofit),
                ApiClientFactory.createMomentsApi(retrofit),
                ApiClientFactory.createGroupsApi(retrofit),
                ApiClientFactory.createFeedApi(retrofit),
                ApiClientFactory.createMiscApi(retrofit),
                ApiClientFactory.createGooglePlaceApi(context),
                ApiClientFactory.createModelConverter(retrofit),
                new CloudinaryService(context),
                new ChatService(context));
    }

    public static boolean hasActiveActivity(){
        // True while AbstractCapsureActivity reports at least one open activity.
        return AbstractCapsureActivity.getOpenCount() > 0;
    }

    /**
     * Gives the larger side in landscape and the smaller in portrait, so on a 1080x1920 screen
     * held upright it returns 1080, the horizontal extent.
     */
    public static int getLongSide(Resources resources){
        return DeviceUtils.isLandscape(resources) ? Math.max(screenShortSide, screenLongSide) : Math.min(screenShortSide, screenLongSide);
    }
    /**
     * The opposite of getLongSide: on a 1080x1920 screen held upright it returns 1920, the
     * vertical extent.
     */
    public static int getShortSide(Resources resources){
        return DeviceUtils.isLandscape(resources) ? Math.min(screenShortSide, screenLongSide) : Math.max(screenShortSide, screenLongSide);
    }

    /**
     * Does not depend on orientation; on a 1080x1920 screen it returns 1920.
     */
    public static int getLongestScreenSide(){
        return Math.max(screenShortSide, screenLongSide);
    }

    public static class TempFileCleaner {
        /**
         * Clears the camera, capture and cropping external subfolders using the activity context
         * held in AppContext.
         */
        public static void clearTempFiles(){
            final String[] subFolders = new String[]{"camera", "capture", "cropping"};
            for(String folder : subFolders){
                FileUtils.clearExternalFiles(AppContext.getInstance().getActivityContext(),folder);
            }
        }
    }
}
