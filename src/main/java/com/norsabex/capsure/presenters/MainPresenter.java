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

/**
 * Presenter for the main screen. It loads the user, groups and contacts, shows one-shot prompts,
 * and routes referral, shared-moment and notification links. The prompt flags below keep each
 * dialog to at most once per presenter instance.
 */
public class MainPresenter extends GroupActionPresenter {
    private Handler handler;
    private NotificationHandler sharingHelper;
    private CountViewModel viewModel;
    private boolean showWelcome;

    /**
     * Starts at 0, so the first refreshDailyIfDue call always loads the app config.
     */
    private long lastDailyRefreshTime;
    /**
     * Group to open once it is present in accountManager. It is cleared after being shown or when
     * the view is destroyed.
     */
    private String pendingGroupId;
    private boolean createBoardPromptShown;
    private boolean referralInviteShown;
    private boolean rateUsPromptShown;
    private boolean earnPremiumPromptShown;

    @Override
    public void setUp() {
        super.setUp();
        // Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
        handler = new Handler(Looper.getMainLooper());
        sharingHelper = new NotificationHandler(accountManager, flowManager, dataService, popupManager);

        viewModel = new CountViewModel(accountManager);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // With no signed-in user there is nothing to greet or stamp, and checkVersionUpgrade reads
        // fields of the current user.
        if (accountManager.getCurrentUser() == null) {
            return;
        }

        showWelcomeIfNeeded();
        checkVersionUpgrade();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Cleared so a stale group is not opened for a later view.
        pendingGroupId = null;
        destroy();
    }

    public CountViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void takeView(Object view) {
        // Any view that is not an InputDialogView fails here with a ClassCastException.
        attachView((InputDialogView) view);
    }

    public void attachView(InputDialogView view) {
        super.takeView(view);

        // Every step below works on the current user's id or data.
        if (accountManager.getCurrentUser() == null) {
            return;
        }

        loadData();
        loadGroupsForUser();
        accountManager.getSession().refresh();
        loadNotificationCount();
        showLimitPrompt();
        showRateUsPrompt();
        showEarnPremiumPrompt();

        // This is a second referral check, 3000 ms after attach, besides the one in onDataLoaded.
        // It does nothing if the view is gone by then.
        handler.postDelayed(() -> checkReferrals2(), 3000L);
        // Posted rather than called, so it runs after the rest of the attach work on the main
        // thread.
        handler.post(() -> refreshDailyIfDue());
    }

    @Override
    public void dropView() {
        super.dropView();
    }

    @Override
    protected void onGroupRemoved() {
        Log.i("MainPresenter", "presentGroupsData()");
        // A groups load can complete after the view is dropped.
        if (mView == null) return;

        ((InputDialogView) mView).presentGroups();
        presentPendingGroup();
    }

    /* Data loading */

    public void reloadGroups() {
        subscribeData(null);
    }

    public void subscribeData(final Action1<Throwable> error) {

        // Only one load at a time. While subscription is set, including by loadData's combined
        // load, a reload request is dropped and the error callback is never called.
        if (subscription == null) {

            subscription = dataService.getGroups()
                    .a(dataService.getMainScheduler())
                    .a(groups -> {
                        cancelRequests();
                        accountManager.setGroups(groups.items);
                        onGroupRemoved();
                    }, e -> {
                        // error is optional, and handleThrowable runs either way.
                        if (error != null) {
                            error.call(e);
                        }
                        handleThrowable(e);
                    });

        }
    }

    private void loadData() {
        // The progress dialog appears only until data is first loaded. Later loads refresh
        // silently.
        if (!accountManager.isDataLoaded()) {
            handler.post(() -> showLoading());
        }
        // Captured before the load starts, so onDataLoaded picks the cleanup that matches whether
        // the dialog was shown.
        boolean showLoading = !accountManager.isDataLoaded();

        Observable<User> userObservable = dataService.getUser(accountManager.getCurrentUserId());
        Observable<PagedResponse<Group>> groupsObservable = dataService.getGroups();
        Observable<PagedResponse<User>> contactsObservable = dataService.getContacts();

        // Any running load, including a pending reloadGroups, is dropped before the combined load
        // takes the field.
        clearSubscription();

        subscription = Observable.zip(userObservable, groupsObservable, contactsObservable, (user, groups, contacts) -> saveLoadedData(user, groups, contacts))
                .b(dataService.backgroundScheduler())
                .a(dataService.getMainScheduler())
                .a(o -> onDataLoaded(showLoading, o), this::handleThrowable);
    }

    private void loadNotificationCount() {
        dataService.getNotificationCount()
                .a(dataService.getMainScheduler())
                .a(this::showNotificationCount, this::handleThrowable);
    }

    private void loadGroupsForUser() {
        dataService.getUserApi().refresh(accountManager.getCurrentUserId())
                .a(dataService.getMainScheduler())
                .a(MainPresenter::onResultReceived, this::handleThrowable);
    }

    /**
     * The result is unused. The subscribe only needs a success handler next to the error handler.
     */
    private static void onResultReceived(Boolean result) {
        // nothing do not make any action
    }

    /* Data handling */

    private void showLoading() {
        popupManager.showProgress(R.string.message_progress_loading);
    }

    private void onDataLoaded(boolean showLoading, Object empty) {
        if (showLoading) {
            cancelRequests();
        } else {
            clearSubscription();
        }
        // Referrals are checked before the create-board prompt, so a shown invite dialog sets
        // referralInviteShown and suppresses that prompt.
        checkReferrals2();
        showCreateBoardPrompt();
        onGroupRemoved();
    }

    private void showCreateBoardPrompt() {
        boolean noGroups = accountManager.getGroups().size() == 0;
        // Shown only with showWelcome set and no groups, at most once, and never after a referral
        // invite dialog.
        if (noGroups && showWelcome && !createBoardPromptShown && !referralInviteShown) {
            popupManager.showDialog(((InputDialogView) mView).getHostActivity(), CreateBoardPromptDialogFragment.newInstance());
            createBoardPromptShown = true;
        }
    }

    private void showNotificationCount(Integer count) {
        accountManager.setNotificationCount(count);
    }

    private void presentPendingGroup() {
        if (mView == null) return;

        // The group must already be in accountManager. Otherwise the id is kept and tried again on
        // the next onGroupRemoved.
        if (pendingGroupId != null && accountManager.getGroup(pendingGroupId) != null) {
            ((InputDialogView) mView).showGroup(pendingGroupId);
            pendingGroupId = null;
        }
    }

    private static void onNotificationReceived(Notification notification) {
        // nothing do not make any action
    }

    /**
     * Stores all three results in one step. The null return only satisfies the combining function,
     * and onDataLoaded ignores it.
     */
    private Object saveLoadedData(User user, PagedResponse<Group> groups, PagedResponse<User> contacts) {
        accountManager.setCurrentUser(user);
        accountManager.setContacts(contacts.items);
        accountManager.setGroups(groups.items);
        return null;
    }

    private void checkReferrals2() {
        if(mView == null)
            return;

        Log.i("MainPresenter", "checkReferrals()");

        // A group referral takes priority. When one is set, any shared moment waits for the next
        // check.
        String invitedBy = accountManager.getReferralInvitedBy();
        String groupId = accountManager.getReferralGroupId();

        if (invitedBy != null && groupId != null) {
            Group group = accountManager.getGroup(groupId);
            // The invite is shown only when the group is not among the user's groups. In both
            // branches the referral is cleared, so it is handled once.
            if (group == null) {
                AnswerInviteDialogFragment d = AnswerInviteDialogFragment.newInstance(invitedBy, groupId);
                popupManager.showDialog(((InputDialogView) mView).getHostActivity(), d);
                referralInviteShown = true;

                accountManager.setReferralLink(null);
                accountManager.setReferral(null, null);

            } else {
                accountManager.setReferralLink(null);
                accountManager.setReferral(null, null);
            }
            return;
        }

        String momentId = accountManager.getSharedMomentId();
        String momentInvitedBy = accountManager.getSharedMomentInvitedBy();

        if (momentId != null) {
            // Cleared before opening, so a repeated check does not open the moment twice.
            accountManager.setSharedMomentId(null);
            accountManager.setSharedMomentInvitedBy(null);

            openSharedMoment(momentId, momentInvitedBy);

        } else if (momentInvitedBy != null) {
            ((InputDialogView) mView).showGroup(momentInvitedBy);
            accountManager.setSharedMomentInvitedBy(null);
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
        long now = System.currentTimeMillis();
        // one day in milliseconds
        if (now - lastDailyRefreshTime > 86400000L) {
            // Stamped before the request, so a failed config load still waits a day before
            // retrying.
            lastDailyRefreshTime = System.currentTimeMillis();
            dataService.getAppConfig()
                    .a(dataService.getMainScheduler())
                    .a(MainPresenter::onAppConfigLoaded, this::handleThrowable);
        }
    }

    private static void onAppConfigLoaded(AppConfig config) {
        // nothing do not make any action
    }

    private void checkVersionUpgrade() {
        User user = accountManager.getCurrentUser();

        // A user with no recorded version gets the group order rebuilt from the current groups and
        // the welcome-back screen. The version is then stamped below in the same call.
        if (user.lastUsedAppVersion == null) {
            syncGroupsToUser();
            HashMap<String, Object> args = new HashMap<>();
            args.put("welcome_back", true);

            flowManager.startScreenKeepingActivityWithArgs(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.WELCOME, args);
        }

        // Stamped locally first, then synced. The user returned by syncUser replaces the local
        // copy in saveUser.
        if (!"1.4.5".equals(user.lastUsedAppVersion)) {
            user.lastUsedAppVersion = "1.4.5";
            accountManager.setCurrentUser(user);
            dataService.syncUser(user.userId)
                    .a(dataService.getMainScheduler())
                    .a(this::saveUser, this::handleThrowable);
        }
    }

    private void saveUser(User user) {
        accountManager.setCurrentUser(user);
    }

    private void syncGroupsToUser() {
        // The local order is reset first, then the user's groupOrder is rebuilt in the order
        // getGroups returns and sent.
        accountManager.resetGroupOrder();

        User user = accountManager.getCurrentUser();
        user.groupOrder = new ArrayList<>();
        for (Group group : accountManager.getGroups()) {
            user.groupOrder.add(group.groupId);
        }

        dataService.updateUser(user.userId, user.groupOrder, null)
                .a(dataService.getMainScheduler())
                .a(MainPresenter::onUserReceived, this::handleThrowable);
    }

    private void showWelcomeIfNeeded() {
        if (showWelcome) {
            flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.WELCOME);
        }
    }

    public void handleNotificationLink(PushContext context) {
        // A null context does nothing. Otherwise the notifications screen opens unless
        // sharingHelper handles the notification.
        if (context != null) {
            if (context.notificationId != null) {
                // The results of both fetches are ignored, and errors from the moment fetch are
                // swallowed.
                dataService.getNotification(context.notificationId)
                        .a(dataService.getMainScheduler())
                        .a(MainPresenter::onNotificationReceived, this::handleThrowable);
            }
            if (context.notification != null && context.notification.target != null && context.notification.target.momentId != null) {
                dataService.getMoment(context.notification.target.momentId)
                        .a(dataService.getMainScheduler())
                        .a(MainPresenter::onMomentReceived, MainPresenter::onErrorIgnored);
            }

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

    private void openSharedMoment(String momentId, String userName) {
        if (mView == null) return;

        // The shared-moment view needs the inviter's name. Without it the moment detail still
        // opens.
        if(userName != null) {
            ((InputDialogView) mView).showSharedMoment(userName, momentId);
        }

        popupManager.showProgress(R.string.message_progress_please_wait);

        // The moment is looked up only for its id; if that lookup fails, the given id is used
        // instead. A failure loading the details hides the progress dialog and shows a
        // cannot-access message.
        dataService.getMoment(momentId)
                .b(MainPresenter::getMomentId)
                .c(e -> fallbackToId(momentId, e))
                .a((rx.functions.Func1<String, Observable<Moment>>) id -> loadMomentById(id))
                .a(dataService.getMainScheduler())
                .a(this::showMomentDetail, this::ignoreError);
    }

    private static Observable<String> fallbackToId(String momentId, Throwable throwable) {
        return Observable.just(momentId);
    }

    private static String getMomentId(Moment moment) {
        return moment.momentId;
    }

    private Observable<Moment> loadMomentById(String momentId) {
        return dataService.getMomentDetails(momentId);
    }

    private void showMomentDetail(Moment moment) {
        popupManager.hideProgress();
        HashMap<String, Object> args = new HashMap<>();
        ArrayList<MomentViewModel> momentViewModels = new ArrayList<>(
                Arrays.asList(new MomentViewModel(moment, accountManager)));
        args.put("moments_list", momentViewModels);
        // The load is asynchronous, so the activity may be destroyed by the time it completes.
        if (!((InputDialogView) mView).getHostActivity().isDestroyed()) {
            flowManager.startScreenKeepingActivityWithArgs(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.MOMENT_DETAIL, args);
        }
    }

    private void ignoreError(Throwable throwable) {
        popupManager.hideProgress();
        popupManager.showMessage(
                R.string.message_error_cant_access_moment);
    }

    @Override
    public void goBack() {
        if(mView == null)
            return;

        // With back disabled on the main screen, back exits the app instead of navigating back.
        if (!viewModel.backEnabled.get()) {
            flowManager.exitApp(((InputDialogView) mView).getHostActivity());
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

        // At the limit, sharing leads to the membership screen instead of creating a moment.
        if (accountManager.getCurrentUser().isLimitReached()) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("entry_point", "New Moment When Limit");
            flowManager.startScreenKeepingActivityWithArgs(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.MEMBERSHIP, args);

        } else {
            // check groups
            List<Group> accessibleGroups = accountManager.getGroups();
            CollectionUtils.extractMatching(accessibleGroups, MainPresenter::isAccessibleGroup);

            if (accessibleGroups.size() == 0) {
                // show popup and continue
                popupManager.showMessage(R.string.message_cant_share_no_boards);
                flowManager.startScreenKeepingActivity(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.GROUP_DATA);

            } else {
                HashMap<String, Object> args = new HashMap<>();

                // MULTI and PHOTO pass every uri. VIDEO and AUDIO take only the first, so uris
                // must not be empty for them.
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

                // With exactly one group, the board is passed in preselected.
                if (accessibleGroups.size() == 1) {
                    Group group = accessibleGroups.get(0);
                    GroupViewModel vm = GroupViewModel.fromGroupId(group.groupId, accountManager);
                    args.put("group", vm);
                }

                FlowManager.getInstance().startScreenKeepingActivityWithArgs(((InputDialogView) mView).getHostActivity(), FlowManager.Screen.MOMENT_FROM_SHARING, args);
            }
        }
    }

    private static boolean isAccessibleGroup(Group group) {
        return group.allowMemberPosts != null && !group.allowMemberPosts;
    }

    private void showLimitPrompt() {
        // The pending flag is cleared in accountManager, not on this presenter, so the prompt is
        // not repeated by a later instance.
        if (accountManager.hasReachedLimit() && accountManager.isLimitPromptPending()) {
            accountManager.setLimitPromptPending(false);
            popupManager.showDialog(((InputDialogView) mView).getHostActivity(), LimitReachedPromptDialogFragment.newInstance());
        }
    }

    private void showRateUsPrompt() {
        if (!rateUsPromptShown && accountManager.shouldShowRateUs()) {
            popupManager.showDialog(((InputDialogView) mView).getHostActivity(), RateUsDialogFragment.newInstance());
            rateUsPromptShown = true;
        }
    }

    private void showEarnPremiumPrompt() {
        if (!earnPremiumPromptShown && accountManager.shouldShowEarnPremiumReminder()) {
            popupManager.showDialog(((InputDialogView) mView).getHostActivity(), EarnPremiumRemindDialogFragment.newInstance());
            earnPremiumPromptShown = true;
        }
    }

    public void openGroup(String groupId) {
        if(groupId == null)
            return;

        // Posted to the main thread. The view is re-checked when the post runs.
        handler.post(()->showGroupChat(groupId));
    }

    private void showGroupChat(String groupId) {
        if (mView == null) return;

        GroupViewModel vm = GroupViewModel.fromGroupId(groupId, accountManager);
        // No chat opens when no view model is built for the id.
        if (vm != null) {
            flowManager.addFragment(((InputDialogView) mView).getHostActivity(),
                    ChatFragment.newInstance(vm), "ChatFragment");
        }
    }

    public void setPendingGroupId(String pendingGroupId) {
        this.pendingGroupId = pendingGroupId;
        // Tried at once. If the group is not loaded yet, onGroupRemoved tries again after groups
        // arrive.
        presentPendingGroup();
    }
}
