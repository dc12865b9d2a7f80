/*
 * Drives the main screen: once a view is attached and a user is signed in, it loads the user,
 * their groups and group members together, connects the realtime service, refreshes counts and
 * then offers one-off prompts. Loaded data is stored in accountManager, and onGroupRemoved
 * re-renders the group list and opens any pending group once that group is known. checkReferrals
 * consumes referral and shared-moment ids stored in accountManager, both after a load and three
 * seconds after attach. All callbacks are observed on the data service's main scheduler, and most
 * public actions return early when no view is attached.
 */
package com.norsabex.capsure.presenters;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.ChatFragment;
import com.norsabex.capsure.fragments.dialog.AnswerInviteDialogFragment;
import com.norsabex.capsure.fragments.dialog.CreateBoardPromptDialogFragment;
import com.norsabex.capsure.fragments.dialog.EarnPremiumRemindDialogFragment;
import com.norsabex.capsure.fragments.dialog.LimitReachedPromptDialogFragment;
import com.norsabex.capsure.fragments.dialog.RateUsDialogFragment;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.NotificationHandler;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.AppConfig;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.PushContext;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.InputDialogView;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.views.models.CountViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.NotificationViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;
import rx.Observable;

public class MainPresenter extends GroupActionPresenter {
    /**
     * Main-looper handler used to defer the loading spinner, referral checks, the daily refresh
     * and group opening until after the current main-thread work.
     */
    private Handler handler;
    private NotificationHandler sharingHelper;
    private CountViewModel viewModel;
    private boolean showWelcome;

    /**
     * Wall-clock millis of the last config fetch; because it starts at zero, the first
     * refreshDailyIfDue always fetches.
     */
    private long lastDailyRefreshTime;
    /**
     * Group to open once it appears in accountManager; cleared when it is shown or when the view
     * is destroyed.
     */
    private String pendingGroupId;
    /**
     * One-shot flags kept per presenter instance, so each prompt appears at most once while this
     * presenter lives; referralInviteShown also suppresses the create-board prompt.
     */
    private boolean createBoardPromptShown;
    private boolean referralInviteShown;
    private boolean rateUsPromptShown;
    private boolean earnPremiumPromptShown;

    /**
     * Creates the handler, the notification helper and the count view model that later calls rely
     * on, so setUp must run before takeView or any action.
     */
    @Override
    public void setUp() {
        super.setUp();
        handler = new Handler(Looper.getMainLooper());
        sharingHelper = new NotificationHandler(accountManager, flowManager, dataService, popupManager);

        viewModel = new CountViewModel(accountManager);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Without a signed-in user nothing else runs, since both the welcome check and the version
        // check read the user.
        if (accountManager.getUser() == null) {
            return;
        }

        showWelcomeIfNeeded();
        checkVersionUpgrade();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Clearing the pending group keeps a later view from opening a stale group.
        pendingGroupId = null;
        destroy();
    }

    public CountViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void takeView(Object view) {
        // Routes the untyped entry point through attachView so both ways of attaching run the same
        // load sequence.
        attachView((InputDialogView) view);
    }

    public void attachView(InputDialogView view) {
        // The view is taken first because the prompts below cast and use mView.
        super.takeView(view);

        if (accountManager.getUser() == null) {
            return;
        }

        loadData();
        connectChat();
        accountManager.getSyncManager().updateSystemMessages();
        loadNotificationCount();
        showLimitPrompt();
        showRateUsPrompt();
        showEarnPremiumPrompt();

        // Referrals are checked again three seconds later as well as after the data load;
        // checkReferrals clears the stored ids, so whichever call finds them first acts on them.
        handler.postDelayed(() -> checkReferrals(), 3000L);
        handler.post(() -> refreshDailyIfDue());
    }

    @Override
    public void dropView() {
        super.dropView();
    }

    @Override
    protected void onGroupRemoved() {
        // Runs after every groups load too: it re-renders the groups, then retries the pending
        // group, which may only now be known.
        Log.i("MainPresenter", "presentGroupsData()");
        if (mView == null) return;

        ((InputDialogView) mView).presentGroups();
        presentPendingGroup();
    }

    /* Data loading */

    public void reloadGroups() {
        subscribeData(null);
    }

    public void subscribeData(final Action1<Throwable> error) {

        // Only one load runs at a time. While subscription is set, including by loadData, this
        // call is dropped and its error callback is never subscribed.
        if (subscription == null) {

            subscription = dataService.getUserGroups()
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(groups -> {
                        // The finished load is cleared through cancelRequests before the groups
                        // are stored and shown.
                        cancelRequests();
                        accountManager.setGroups(groups.items);
                        onGroupRemoved();
                    }, e -> {
                        // The caller's error callback, if given, runs before the shared error
                        // handling.
                        if (error != null) {
                            error.call(e);
                        }
                        handleThrowable(e);
                    });

        }
    }

    private void loadData() {
        // The spinner is shown only on a first load; when a user is already loaded the refresh
        // runs silently. The flag is captured here so onDataLoaded knows whether a spinner was
        // posted.
        if (!accountManager.isUserLoaded()) {
            handler.post(() -> showLoading());
        }
        boolean showLoading = !accountManager.isUserLoaded();

        Observable<User> userObservable = dataService.getUser(accountManager.getCurrentUserName());
        Observable<PagedResponse<Group>> groupsObservable = dataService.getUserGroups();
        Observable<PagedResponse<User>> contactsObservable = dataService.getGroupMembers();

        // Any earlier subscription is cleared so this zip becomes the one tracked by subscription.
        clearSubscription();

        // zip waits for all three requests and stores their results together; if any one fails,
        // the whole load fails and goes to handleThrowable.
        subscription = Observable.zip(userObservable, groupsObservable, contactsObservable, (user, groups, contacts) -> saveLoadedData(user, groups, contacts))
                .subscribeOn(dataService.getIoScheduler())
                .observeOn(dataService.getMainScheduler())
                .subscribe(o -> onDataLoaded(showLoading, o), this::handleThrowable);
    }

    private void loadNotificationCount() {
        dataService.getActivityCount()
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::showNotificationCount, this::handleThrowable);
    }

    private void connectChat() {
        dataService.getRealtimeService().connect(accountManager.getCurrentUserName())
                .observeOn(dataService.getMainScheduler())
                .subscribe(MainPresenter::onResultReceived, this::handleThrowable);
    }

    /**
     * The connect result needs no handling; errors still reach handleThrowable.
     */
    private static void onResultReceived(Boolean result) {
        // nothing do not make any action
    }

    /* Data handling */

    private void showLoading() {
        popupManager.showProgress(R.string.message_progress_loading);
    }

    /**
     * When a spinner was posted, cancelRequests is used; otherwise only the subscription is
     * cleared.
     */
    private void onDataLoaded(boolean showLoading, Object empty) {
        if (showLoading) {
            cancelRequests();
        } else {
            clearSubscription();
        }
        // Referrals are handled before the create-board prompt so that a shown invite can suppress
        // it.
        checkReferrals();
        showCreateBoardPrompt();
        onGroupRemoved();
    }

    private void showCreateBoardPrompt() {
        // Example: a new user with zero groups, showWelcome set and no invite shown gets the
        // prompt once.
        boolean noGroups = accountManager.getGroups().size() == 0;
        if (mView != null && noGroups && showWelcome && !createBoardPromptShown && !referralInviteShown) {
            popupManager.showFragment(((InputDialogView) mView).getHostActivity(), CreateBoardPromptDialogFragment.newInstance());
            createBoardPromptShown = true;
        }
    }

    private void showNotificationCount(Integer count) {
        accountManager.setUnreadCount(count);
    }

    private void presentPendingGroup() {
        if (mView == null) return;

        // A pending id whose group is not loaded yet stays set and is retried on the next
        // onGroupRemoved.
        if (pendingGroupId != null && accountManager.findGroup(pendingGroupId) != null) {
            ((InputDialogView) mView).showGroup(pendingGroupId);
            pendingGroupId = null;
        }
    }

    private static void onNotificationReceived(Notification notification) {
        // nothing do not make any action
    }

    /**
     * Zip combiner that stores all three results in accountManager; the null it returns carries no
     * data, and onDataLoaded ignores it.
     */
    private Object saveLoadedData(User user, PagedResponse<Group> groups, PagedResponse<User> contacts) {
        accountManager.setUser(user);
        accountManager.setUsers(contacts.items);
        accountManager.setGroups(groups.items);
        return null;
    }

    private void checkReferrals() {
        if(mView == null)
            return;

        Log.i("MainPresenter", "checkReferrals()");

        String invitedBy = accountManager.getRefUserId();
        String groupId = accountManager.getRefGroupId();

        // A group invite takes priority over a moment link. Both referral values are cleared
        // either way, so the invite dialog appears only for a group the user does not have, and
        // only once.
        if (invitedBy != null && groupId != null) {
            Group group = accountManager.findGroup(groupId);
            if (group == null) {
                AnswerInviteDialogFragment d = AnswerInviteDialogFragment.newInstance(invitedBy, groupId);
                popupManager.showFragment(((InputDialogView) mView).getHostActivity(), d);
                referralInviteShown = true;

                accountManager.setRefGroupId(null);
                accountManager.setReferralUser(null, null);

            } else {
                accountManager.setRefGroupId(null);
                accountManager.setReferralUser(null, null);
            }
            return;
        }

        // The stored board id is passed on as the userName argument of openSharedMoment.
        String momentId = accountManager.getRefMomentId();
        String momentInvitedBy = accountManager.getRefBoardId();

        // Both ids are cleared before the asynchronous load so a repeated check cannot reopen the
        // moment; a board id alone opens that group instead.
        if (momentId != null) {
            accountManager.setRefMomentId(null);
            accountManager.setRefBoardId(null);

            openSharedMoment(momentId, momentInvitedBy);

        } else if (momentInvitedBy != null) {
            ((InputDialogView) mView).showGroup(momentInvitedBy);
            accountManager.setRefBoardId(null);
        }

    }

    private static void onUserReceived(User user) {
        // nothing do not make any action
    }

    /* Actions */

    public void openProfile() {
        if(mView == null)
            return;

        flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.PROFILE);
    }

    public void openNotifications() {
        if(mView == null)
            return;

        flowManager.startScreenForResult(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.NOTIFICATIONS, 115);
    }

    public void openSearch() {
        if(mView == null)
            return;

        flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.SEARCH);
    }

    public void refresh() {
        if(mView == null)
            return;

        loadNotificationCount();
        reloadGroups();
    }

    public void setShowWelcome(boolean showWelcome) {
        this.showWelcome = showWelcome;
    }

    private void refreshDailyIfDue() {
        // Example: if the last fetch was at T, a call at T+23h does nothing and a call at T+25h
        // fetches. The time is stored before the request, so a failed fetch still waits a full
        // day.
        long now = System.currentTimeMillis();
        // one day in milliseconds
        if (now - lastDailyRefreshTime > 86400000L) {
            lastDailyRefreshTime = System.currentTimeMillis();
            dataService.getConfig()
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(MainPresenter::onAppConfigLoaded, this::handleThrowable);
        }
    }

    private static void onAppConfigLoaded(AppConfig config) {
        // nothing do not make any action
    }

    /**
     * Needs a signed-in user and an attached view, since the welcome-back branch reads mView.
     */
    private void checkVersionUpgrade() {
        User user = accountManager.getUser();

        // A user with no recorded app version has their current group order sent to the server and
        // is shown the welcome screen flagged as a welcome back.
        if (user.lastUsedAppVersion == null) {
            syncGroupsToUser();
            HashMap<String, Object> args = new HashMap<>();
            args.put("welcome_back", true);

            flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.WELCOME, args);
        }

        // Any other stored version, null included, is overwritten locally first and then sent to
        // the server; the user the server returns replaces it through saveUser.
        if (!"1.4.5".equals(user.lastUsedAppVersion)) {
            user.lastUsedAppVersion = "1.4.5";
            accountManager.setUser(user);
            dataService.updateAppVersion(user.userId)
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(this::saveUser, this::handleThrowable);
        }
    }

    private void saveUser(User user) {
        accountManager.setUser(user);
    }

    /**
     * refreshGroupOrder runs first so the collected ids follow accountManager's group order; the
     * new list replaces any stored groupOrder.
     */
    private void syncGroupsToUser() {
        accountManager.refreshGroupOrder();

        User user = accountManager.getUser();
        user.groupOrder = new ArrayList<>();
        for (Group group : accountManager.getGroups()) {
            user.groupOrder.add(group.groupId);
        }

        dataService.updatePreferences(user.userId, user.groupOrder, null)
                .observeOn(dataService.getMainScheduler())
                .subscribe(MainPresenter::onUserReceived, this::handleThrowable);
    }

    private void showWelcomeIfNeeded() {
        if (showWelcome) {
            flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.WELCOME);
        }
    }

    /**
     * A null context does nothing. Otherwise the notification is updated on the server and its
     * moment is fetched, with both results discarded and moment errors ignored.
     */
    public void handleNotificationLink(PushContext context) {
        if (context != null) {
            if (context.notificationId != null) {
                dataService.updateNotification(context.notificationId)
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(MainPresenter::onNotificationReceived, this::handleThrowable);
            }
            if (context.notification != null && context.notification.meta != null && context.notification.meta.momentId != null) {
                dataService.getMoment(context.notification.meta.momentId)
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(MainPresenter::onMomentReceived, MainPresenter::onErrorIgnored);
            }

            // sharingHelper gets the first chance to handle the notification, which needs an
            // attached view; the notifications screen opens only when it returns false.
            if (context.notification != null && sharingHelper.handleNotification(context.notification, ((InputDialogView) mView).getHostActivity(), false, false)) {
                return;
            }

            openNotifications();
        }
    }

    private static void onMomentReceived(Moment moment) {
        // nothing do not make any action
    }

    private static void onErrorIgnored(Throwable throwable) {
        // should be ignored
    }

    /**
     * When a name is given, the shared-moment view is shown first; the moment is then loaded
     * behind a progress dialog.
     */
    private void openSharedMoment(String momentId, String userName) {
        if (mView == null) return;

        if(userName != null) {
            ((InputDialogView) mView).showSharedMoment(userName, momentId);
        }

        popupManager.showProgress(R.string.message_progress_please_wait);

        // The moment is fetched, reduced to its id and fetched again by that id. If the first
        // fetch fails, the given id is used instead, so a single failure still gets a second try.
        // Success opens the detail screen; a later failure dismisses the progress and shows a
        // toast.
        dataService.getMoment(momentId)
                .map(MainPresenter::getMomentId)
                .onErrorResumeNext(e -> fallbackToId(momentId, e))
                .flatMap((rx.functions.Func1<String, Observable<Moment>>) id -> loadMomentById(id))
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::showMomentDetail, this::ignoreError);
    }

    private static Observable<String> fallbackToId(String momentId, Throwable throwable) {
        return Observable.just(momentId);
    }

    private static String getMomentId(Moment moment) {
        return moment.momentId;
    }

    private Observable<Moment> loadMomentById(String momentId) {
        return dataService.getMoment(momentId);
    }

    private void showMomentDetail(Moment moment) {
        popupManager.dismissProgress();
        HashMap<String, Object> args = new HashMap<>();
        ArrayList<MomentViewModel> momentViewModels = new ArrayList<>(
                Arrays.asList(new MomentViewModel(moment, accountManager)));
        args.put("moments_list", momentViewModels);
        // The result arrives asynchronously, so the screen opens only if the view and its activity
        // are still alive; the progress is dismissed either way.
        if (mView != null && !((InputDialogView) mView).getHostActivity().isDestroyed()) {
            flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.MOMENT_DETAIL, args);
        }
    }

    private void ignoreError(Throwable throwable) {
        popupManager.dismissProgress();
        popupManager.showToastResource(
                R.string.message_error_cant_access_moment);
    }

    @Override
    public void goBack() {
        if(mView == null)
            return;

        // When the count view model is disabled, back closes the whole activity instead of using
        // the base behaviour.
        if (!viewModel.isEnabled.get()) {
            flowManager.finishActivity(((InputDialogView) mView).getHostActivity());
        } else {
            super.goBack();
        }
    }

    public void shareToGroup(NotificationViewModel notification, boolean isMoment, boolean isComment) {
        if (mView == null) return;

        sharingHelper.handleNotification(notification.getNotification(), ((InputDialogView) mView).getHostActivity(), isMoment, isComment);
    }

    public void shareMedia(MediaType mediaType, Uri... uris) {
        if(mView == null)
            return;

        // A full storage quota sends the user to the membership screen instead of sharing.
        if (accountManager.getUser().isStorageFull()) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("entry_point", "New Moment When Limit");
            flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.MEMBERSHIP, args);

        } else {
            // check groups
            List<Group> accessibleGroups = accountManager.getGroups();
            // extractMatching is applied with isAccessibleGroup, and the counts below are read
            // from this same list.
            CollectionUtils.extractMatching(accessibleGroups, MainPresenter::isAccessibleGroup);

            // With no groups the user is told so and sent to the group creation screen.
            if (accessibleGroups.size() == 0) {
                // show popup and continue
                popupManager.showToastResource(R.string.message_cant_share_no_boards);
                flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.GROUP_DATA);

            } else {
                HashMap<String, Object> args = new HashMap<>();

                // MULTI and PHOTO pass the whole array, while VIDEO and AUDIO pass only the first
                // URI as a string, so those two need at least one URI. Other media types add no
                // media entry.
                switch (mediaType) {
                    case MULTI:
                    case PHOTO:
                        args.put("media_uri_array", uris);
                        break;
                    case VIDEO:
                        args.put("video_uri", uris[0].toString());
                        break;
                    case AUDIO:
                        args.put("audio_uri", uris[0].toString());
                        break;
                }

                args.put("origin_screen", FlowManager.Screen.MAIN.name());

                // With exactly one group, that group is preselected for the sharing screen.
                if (accessibleGroups.size() == 1) {
                    Group group = accessibleGroups.get(0);
                    GroupViewModel vm = GroupViewModel.load(group.groupId, accountManager);
                    args.put("group", vm);
                }

                FlowManager.getInstance().startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.MOMENT_FROM_SHARING, args);
            }
        }
    }

    /**
     * True only when allowMemberPosts is set and false; a null value does not match.
     */
    private static boolean isAccessibleGroup(Group group) {
        return group.allowMemberPosts != null && !group.allowMemberPosts;
    }

    /**
     * The hit-limit flag is reset before the dialog is shown, so each recorded limit hit shows it
     * at most once. This needs an attached view.
     */
    private void showLimitPrompt() {
        if (accountManager.isHitLimit() && accountManager.shouldShowLimitPrompt()) {
            accountManager.setHitLimit(false);
            popupManager.showFragment(((InputDialogView) mView).getHostActivity(), LimitReachedPromptDialogFragment.newInstance());
        }
    }

    /**
     * Called by the board list when it attaches: offers the upgrade prompt when a limit was hit.
     */
    public void showOffer() {
        if (mView != null) {
            showLimitPrompt();
        }
    }

    private void showRateUsPrompt() {
        // Shown at most once per presenter, and only when accountManager says it is due; this
        // needs an attached view.
        if (!rateUsPromptShown && accountManager.shouldShowMomentPrompt()) {
            popupManager.showFragment(((InputDialogView) mView).getHostActivity(), RateUsDialogFragment.newInstance());
            rateUsPromptShown = true;
        }
    }

    private void showEarnPremiumPrompt() {
        if (!earnPremiumPromptShown && accountManager.shouldShowPremiumRemind()) {
            popupManager.showFragment(((InputDialogView) mView).getHostActivity(), EarnPremiumRemindDialogFragment.newInstance());
            earnPremiumPromptShown = true;
        }
    }

    public void openGroup(String groupId) {
        if(groupId == null)
            return;

        // Posted so the chat fragment is added after the current main-thread work. A null id is
        // ignored, and a group whose view model fails to load adds nothing.
        handler.post(()->showGroupChat(groupId));
    }

    private void showGroupChat(String groupId) {
        if (mView == null) return;

        GroupViewModel vm = GroupViewModel.load(groupId, accountManager);
        if (vm != null) {
            flowManager.addFragment(((InputDialogView) mView).getHostActivity(),
                    ChatFragment.newInstance(vm), "ChatFragment");
        }
    }

    public void setPendingGroupId(String pendingGroupId) {
        // Tries to open the group now; if it is not loaded yet, onGroupRemoved retries it after
        // the next groups load.
        this.pendingGroupId = pendingGroupId;
        presentPendingGroup();
    }
}
