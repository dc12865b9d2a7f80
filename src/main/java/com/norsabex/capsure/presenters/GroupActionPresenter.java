/*
 * Holds the shared behaviour of presenters that act on groups. setUp fetches the manager
 * singletons, and the current Rx request is kept in subscription, which handlers set back to null
 * when the request ends. Failures go through handleThrowable: an API error leads to sign-out or a
 * toast, and any other failure gets a connection or generic toast. Group deletion runs as a chain:
 * two confirmations, the delete request, a reload of the user's groups, a result alert, and then
 * storing the list and calling onGroupRemoved. Invites first build a link off the main thread and
 * then send text by share, email or SMS.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Html;

import com.capsure.capsure.R;
import com.crashlytics.android.Crashlytics;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.DeepLinksManager;
import com.norsabex.capsure.managers.DeepLinksManager.InviteChannel;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.PopupManager;
import com.norsabex.capsure.managers.media.MediaError;
import com.norsabex.capsure.models.AppConfig;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.presenters.core.BasePresenter;
import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.services.NoConnectionException;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.InAppPurchaseHelper;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.utils.VersionUtils;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.internal.http2.StreamResetException;

import rx.Subscription;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The manager fields stay null until setUp runs, so subclasses must call setUp before any method
 * that uses them.
 */
public abstract class GroupActionPresenter<T extends BaseView> extends BasePresenter<T> {
    protected DataManager accountManager;
    protected FlowManager flowManager;
    protected PopupManager popupManager;
    protected ServicesManager dataService;
    /**
     * Holds the request currently in flight. dropView and cancelRequests unsubscribe it, and the
     * success and error handlers reset it to null.
     */
    protected Subscription subscription;

    @Override
    public void setUp() {
        super.setUp();
        accountManager = DataManager.getInstance();
        flowManager = FlowManager.getInstance();
        popupManager = PopupManager.getInstance();
        // The data service comes from accountManager, so it must be assigned after that field.
        dataService = accountManager.getService();
    }

    @Override
    public void dropView() {
        super.dropView();
        // Unsubscribing here stops results from an unfinished request from reaching a presenter
        // that no longer has a view.
        clearSubscription();
    }

    /**
     * Unsubscribes only a request that is still active, then drops the reference, so a second call
     * does nothing.
     */
    protected void clearSubscription() {
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            subscription = null;
        }
    }

    public void goBack() {
        if (mView == null) {
            return;
        }
        flowManager.finishActivity(mView.getHostActivity());
    }

    /**
     * Used by success handlers and by new searches. The progress popup is dismissed only while a
     * view is attached, but the request is cleared in every case.
     */
    protected void cancelRequests() {
        if (mView != null) {
            popupManager.dismissProgress();
        }
        clearSubscription();
    }

    /**
     * A 401 response logs the user out and restarts at the signup screen through
     * startScreenClearingTask. Any other code shows the server's message, or the generic text when
     * the message is null. Nothing is shown when no view is attached.
     */
    protected void handleApiError(ErrorResponse error) {
        if (mView != null) {
            if (error.httpCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                accountManager.logOut();
                flowManager.startScreenClearingTask(mView.getHostActivity(), FlowManager.Screen.SIGNUP);
            } else {
                if (error.message != null) {
                    popupManager.showToast(error.message);
                } else {
                    popupManager.showToastResource(R.string.message_error_unknown);
                }
            }
        }
        // Reset even without a view, so the failed request is no longer held as pending.
        subscription = null;
    }

    /**
     * Asks the data service to turn the throwable into an ErrorResponse first; if that works,
     * handleApiError takes over. Otherwise connection errors get a fixed toast and are not logged,
     * while other errors are printed, reported and shown with their own message. For example, a
     * SocketTimeoutException that toErrorResponse cannot convert shows only the connection-issues
     * toast.
     */
    protected void handleThrowable(Throwable e) {
        if (mView != null) {
            popupManager.dismissProgress();
            ErrorResponse error = dataService.toErrorResponse(e);
            if (error == null) {
                if (isConnectionError(e)) {
                    popupManager.showToastResource(R.string.message_error_connection_issues);
                } else {
                    e.printStackTrace();
                    // A NoConnectionException still gets a toast, but it is kept out of crash
                    // reporting.
                    if (!(e instanceof NoConnectionException)) {
                        logError(e);
                    }
                    String errorMessage = e.getMessage();
                    // An empty message is treated like a null one and falls back to the generic
                    // error text.
                    if (errorMessage != null && errorMessage.length() > 0) {
                        popupManager.showToast(e.getMessage());
                    } else {
                        popupManager.showToastResource(R.string.message_error_unknown);
                    }
                }
            } else {
                handleApiError(error);
            }
        }
        subscription = null;
    }

    /**
     * Dismisses the progress popup that a request showed, and clears the finished request so
     * that it no longer blocks the next one.
     */
    protected void hideProgress() {
        popupManager.dismissProgress();
        subscription = null;
    }

    /**
     * Reports a non-fatal exception to Crashlytics. Subclasses and the contacts error path use it.
     */
    protected void logError(Throwable e) {
        Crashlytics.logException(e);
    }

    /**
     * Uses instanceof, so subclasses also count; for example, java.net.ConnectException is a
     * SocketException. Branch link failures are grouped with network failures here.
     */
    public static boolean isConnectionError(Throwable e) {
        return e instanceof UnknownHostException ||
                e instanceof SocketTimeoutException ||
                e instanceof SocketException ||
                e instanceof SSLException ||
                e instanceof StreamResetException ||
                e instanceof DeepLinksManager.BranchException;
    }

    /**
     * Only the three listed types get a toast; any other type shows nothing. The cause is always
     * printed, but a SecurityException is not sent to crash reporting.
     */
    public void onError(MediaError error) {
        switch (error.getType()) {
            case FILE_ERROR:
                popupManager.showToastResource(R.string.message_media_file_error);
                break;
            case HARDWARE_ERROR:
                popupManager.showToastResource(R.string.message_media_hardware_error);
                break;
            case UNKNOWN_ERROR:
                popupManager.showToastResource(R.string.message_media_unknown_error);
                break;
        }
        Throwable throwable = error.getThrowable();
        if (throwable != null) {
            throwable.printStackTrace();
            if (!(throwable instanceof SecurityException)) {
                logError(throwable);
            }
        }
    }

    /**
     * The first of two confirmations before a group is deleted. Confirming it opens
     * confirmDeleteGroupAgain.
     */
    protected void confirmDeleteGroup(final GroupViewModel group) {
        if (mView == null) {
            return;
        }
        Resources resources = mView.getResources();
        // A memberCount above 1 uses the plural string with the count, so 3 gives the "many" text
        // with 3. A count of 1 or 0 uses the single form.
        String momentsString = group.memberCount.get() > 1 ?
                resources.getString(R.string.delete_group_moments_cnt_many, group.memberCount.get()) :
                resources.getString(R.string.delete_group_moments_cnt_single)
                ;
        // The message resource is parsed as HTML before it is shown. Confirming passes the same
        // group on to the next step.
        popupManager.showConfirm(
                resources.getString(R.string.delete_group_confirm_title, group.name.get()),
                Html.fromHtml(resources.getString(
                        R.string.delete_group_confirm_message, momentsString)),
                resources.getString(R.string.delete_group_confirm),
                resources.getString(R.string.global_cancel),
                () -> onGroupDeleting(group),
                null
        );
    }

    private void onGroupDeleting(GroupViewModel group) {
        confirmDeleteGroupAgain(group);
    }

    /**
     * Shown only after the first dialog is confirmed. Confirming this one starts the actual
     * delete.
     */
    private void confirmDeleteGroupAgain(final GroupViewModel group) {
        Resources resources = mView.getResources();
        popupManager.showConfirm(
                resources.getString(R.string.delete_group_second_confirm_title),
                Html.fromHtml(resources.getString(R.string.delete_group_second_confirm_message)),
                resources.getString(R.string.delete_group_second_confirm),
                resources.getString(R.string.global_cancel),
                () -> deleteGroupConfirmed(group),
                null
        );
    }

    private void deleteGroupConfirmed(GroupViewModel group) {
        deleteGroup(group);
    }

    /**
     * The progress popup stays open through the delete request and the groups reload that follows.
     * It is dismissed in onGroupsReloaded or in handleThrowable.
     */
    private void deleteGroup(final GroupViewModel group) {
        popupManager.showProgress(R.string.message_progress_please_wait);
        subscription = dataService.deleteGroup(group.getGroup())
            .observeOn(dataService.getMainScheduler())
            .subscribe(
                groupId -> onDeleteResponse(group, groupId),
                this::handleThrowable
            );
    }

    private void onDeleteResponse(GroupViewModel group, Object groupId) {
        loadGroupsAfterDelete(groupId, group);
    }

    /**
     * Replaces the finished delete request with a reload of the user's groups, delivered on the
     * main scheduler. The deleted group's id is not used here.
     */
    private void loadGroupsAfterDelete(Object groupId, GroupViewModel group) {
        (this)
                .subscription = (this)
                .dataService.getUserGroups()
                .observeOn((this)
                        .dataService.getMainScheduler())
                .subscribe(groups -> this.onGroupsReloaded(group, groups), (this)
                        ::handleThrowable);
    }

    private void onGroupsReloaded(GroupViewModel group, PagedResponse groups) {
        // Dismisses progress and clears the request before the alert opens. The reloaded groups
        // are stored only when the alert's callback runs.
        cancelRequests();
        Resources resources = mView.getResources();
        popupManager.showAlert(
                resources.getString(R.string.delete_group_confirmed_title),
                resources.getString(R.string.delete_group_confirmed_message, group.name.get())
                , () ->
                        updateGroups(groups)
        );
    }

    private void updateGroups(PagedResponse groups) {
        // onGroupRemoved runs only when setGroups reports true.
        if (accountManager.setGroups(groups.items)) {
            onGroupRemoved();
        }
    }

    // Hook for subclasses, called after the stored group list has changed.
    protected void onGroupRemoved() {}

    /**
     * Picks the channel from optionId. Null gives TEXT_SHARE, text containing '@' gives EMAIL, and
     * anything else, such as a phone number, gives SMS.
     */
    protected void inviteToGroup(CharSequence optionId, String fullName, GroupViewModel group) {
        if (mView == null) {
            return;
        }
        String email = optionId != null ? optionId.toString() : null;
        InviteChannel channel = email != null ?
                (email.contains("@") ? InviteChannel.EMAIL : InviteChannel.SMS) :
                InviteChannel.TEXT_SHARE
                ;
        popupManager.showProgress(R.string.message_progress_please_wait);
        // A FeedGroupViewModel with a non-empty title uses that title as the link and skips
        // DeepLinksManager. Every other group gets a link built from the current user and the
        // group id.
        Observable<String> urlBuilder = (group instanceof FeedGroupViewModel) &&
                        SpanTextUtils.isNotEmpty(((FeedGroupViewModel) group).title.get()) ?
                Observable.just(((FeedGroupViewModel) group).title.get()) :
                DeepLinksManager.createInviteLink(
                        mView.getHostActivity(), channel,
                        accountManager.getCurrentUserName(), accountManager.getUser().name,
                        group.groupId)
                ;
        // The link is built on the computation scheduler and delivered on the main scheduler.
        // Failures go through handleThrowable.
        subscription = urlBuilder
                .subscribeOn(Schedulers.computation())
                .observeOn(dataService.getMainScheduler())
                .subscribe(url -> sendInvite(fullName, group, channel, email, url),
                    this::handleThrowable)
        ;
    }

    private void sendInvite(
            String fullName, GroupViewModel group, InviteChannel channel, String email, String url)
    {
        // Closes the progress popup first, since the link is ready.
        cancelRequests();
        Activity activity = mView.getHostActivity();
        // A present fullName gets a leading space so the template reads correctly; null gives an
        // empty string. The arguments are filled in as name, group name, then link.
        String inviteText = String.format(
                activity.getString(R.string.invite_group_text_copy),
                fullName != null ? " " + fullName : "",
                group.name.get(),
                url);
        switch (channel) {
            case TEXT_SHARE:
                flowManager.shareText(activity, inviteText,
                        activity.getString(R.string.invite_subject),
                        activity.getString(R.string.invite_app_picker_title));
                break;
            case EMAIL:
                flowManager.sendEmail(activity, email, activity.getString(R.string.invite_subject),
                        inviteText);
                break;
            case SMS:
                flowManager.sendSms(activity, email, inviteText);
                break;
        }
    }

    /**
     * Runs in a fixed order: store the remote config, check the minimum version, then refresh
     * purchase prices.
     */
    protected void handleAppConfig(AppConfig config) {
        accountManager.setRemoteConfig(config);
        checkAppVersion(config);
        refreshPurchasePrices();
    }

    // Opens the upgrade screen when the configured minimum version is newer than this build.
    protected void checkAppVersion(AppConfig config) {
        int compare = VersionUtils.compareVersions("1.4.5", config.androidMinimumVersion);
        if (compare < 0) {
            // A null requireUpdate counts as false.
            boolean upgradeRequired = config.requireUpdate != null && config.requireUpdate;
            HashMap<String, Object> params = new HashMap<>();
            params.put("upgrade_required", upgradeRequired);
            // Both branches open the upgrade screen with upgrade_required in its params. A
            // required upgrade uses startScreenClearingTask, and an optional one uses
            // startScreenKeepingActivity.
            if (upgradeRequired) {
                flowManager.startScreenClearingTask(mView.getHostActivity(),
                        FlowManager.Screen.UPGRADE_APP, params);
            } else {
                flowManager.startScreenKeepingActivity(mView.getHostActivity(),
                        FlowManager.Screen.UPGRADE_APP, params
                );
            }
        }
    }

    /**
     * Runs separately from subscription, so cancelRequests and dropView do not stop it. Prices are
     * stored through applyPurchases, and any error is dropped.
     */
    private void refreshPurchasePrices() {
        (new InAppPurchaseHelper(AppContext.getInstance().getActivityContext()))
                .checkPriceUpdates()
                .subscribeOn(Schedulers.computation())
                .subscribe(this::applyPurchases, GroupActionPresenter::ignoreError);
    }

    private void applyPurchases(Map purchases) {
        accountManager.setSubscriptionPrices(purchases);
    }

    // Failures while refreshing prices are ignored.
    private static void ignoreError(Throwable e) {}

}
