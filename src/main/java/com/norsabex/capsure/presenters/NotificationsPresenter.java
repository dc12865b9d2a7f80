/*
 * Loads the activity notifications page by page and handles actions on them. The first page is
 * fetched from offset 0 on attach, refresh or retry. Later pages start at the number of items
 * held, and the list requests them only while that number is below the server total kept in
 * cursor. After the first successful load, the notifications are marked read and moments seen, and
 * that zeroes the unread count. Accepting, rejecting or blocking an invitation answers it on the
 * server, deletes its notification, refreshes group members and deletes other invitations to the
 * same group.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.GroupListView;
import com.capsure.capsure.R;
import com.norsabex.capsure.managers.NotificationHelper;
import com.norsabex.capsure.models.Notification;
import com.norsabex.capsure.models.NotificationList;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.views.models.NotificationViewModel;
import com.norsabex.capsure.views.widgets.feed.BaseFeedRecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

/**
 * Paged notification list. pageSubscription holds the single in-flight list load; invitation answers
 * run outside it.
 */
public class NotificationsPresenter extends GroupMembersPresenter implements BaseFeedRecyclerView.RequestMoreContentListener {

    private List<NotificationViewModel> notifications;
    private Subscription pageSubscription;
    /**
     * Holds the server-reported total; paging stops once the list holds this many items.
     */
    private int cursor;
    /**
     * Set once both the read and the seen calls succeed; while it is true, later loads skip them.
     */
    private boolean synced;

    @Override
    public void takeView(Object view) {
        attachView((GroupListView) view);
    }

    @Override
    public void setUp() {
        super.setUp();
        notifications = new ArrayList<>();
        cursor = 0;
        synced = false;
    }

    public void attachView(GroupListView view) {
        super.takeView(view);
        loadNotifications();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // With the list nulled, onInviteUpdated stops before touching it once the view is gone.
        notifications = null;
        cursor = 0;
        cancelSubscription();
        destroy();
    }

    public void onChanged() {
        loadNotifications();
    }

    private void loadNotifications() {
        // Any earlier page load is cancelled so its result cannot overwrite the fresh first page.
        cancelSubscription();
        pageSubscription = dataService.getActivityPage(0)
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onNotificationsLoaded, this::ignoreError);
    }

    private void onNotificationsLoaded(NotificationList list) {
        // Clearing it lets onRequestMoreContent start the next page.
        cancelSubscription();
        // The page's unread count is stored even if the view is gone; onSynced later sets it to 0.
        accountManager.setUnreadCount(list.unreadCount);
        NotificationHelper.getInstance().cancelAllNotifications();
        if (mView == null) return;

        ((GroupListView) mView).hideRefresh();
        // cursor is the total the server reports. onRequestMoreContent keeps paging while fewer than this
        // are held: with 20 held and cursor 45, the next request starts at offset 20.
        cursor = list.count;
        // The list is replaced rather than appended, since this is page 0.
        notifications = toViewModels(list.items);
        ((GroupListView) mView).showItems(notifications);
        if (!synced) {
            // markNotificationsRead runs first, then markMomentsSeen, and the result of the first
            // is ignored. This subscription is not kept in pageSubscription, so cancelSubscription
            // does not stop it.
            dataService.markNotificationsRead()
                    .flatMap((Boolean sent) -> fetchSyncStatus(sent))
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(this::onSynced, this::handleThrowable);
        }
    }

    private Observable<Object> fetchSyncStatus(Boolean sent) {
        return dataService.markMomentsSeen();
    }

    private void onSynced(Object obj) {
        synced = true;
        accountManager.setUnreadCount(0);
    }

    private void loadNextPage() {
        cancelSubscription();
        if (mView != null) {
            ((GroupListView) mView).setLoading(true);
        }
        // The offset is the number of items already held; with 40 loaded, the request starts at
        // 40.
        pageSubscription = dataService.getActivityPage(notifications.size())
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::onNextPageLoaded, this::ignoreError);
    }

    private void onNextPageLoaded(PagedResponse<Notification> result) {
        cancelSubscription();
        if (mView == null) return;

        ((GroupListView) mView).setLoading(false);

        List<NotificationViewModel> page = toViewModels(result.items);
        // The total is refreshed from each page, so a changed server count moves the paging limit.
        cursor = result.count;
        notifications.addAll(page);

        ((GroupListView) mView).notifyItemsInserted(page.size());
    }

    private List<NotificationViewModel> toViewModels(List<Notification> notifications) {
        ArrayList<NotificationViewModel> viewModels = new ArrayList<>();
        for (Notification notification : notifications) {
            viewModels.add(new NotificationViewModel(notification, accountManager));
        }

        return viewModels;
    }

    private void cancelSubscription() {
        if (pageSubscription != null) {
            // Nulling the field, not only unsubscribing, is what onRequestMoreContent tests before
            // it allows another load.
            if (!pageSubscription.isUnsubscribed()) pageSubscription.unsubscribe();
            pageSubscription = null;
        }
    }

    public void ignoreError(Throwable error) {
        if (mView != null) {
            ((GroupListView) mView).hideRefresh();
            ((GroupListView) mView).setLoading(false);
            // The empty state appears only when nothing is held, so a failed next page keeps the
            // loaded items visible.
            if (notifications == null || notifications.size() == 0) ((GroupListView) mView).showEmpty();
        }
        cancelSubscription();
        handleThrowable(error);
    }

    public void handleAppConfig(NotificationViewModel notification) {
        if (mView == null) return;
        // Only notifications with a link act. The host screen finishes with the notification and
        // is_media_context false.
        if (notification.link.first != Notification.LinkType.NONE) {
            Map<String, Object> params = new HashMap<>();
            params.put("notification", notification);
            params.put("is_media_context", false);
            flowManager.finishWithResult(((GroupListView) mView).getHostActivity(), true, params);
        }
    }

    public void checkAppVersion(NotificationViewModel notification) {
        if (mView == null) return;
        // Same as handleAppConfig except that is_media_context is true.
        if (notification.link.first != Notification.LinkType.NONE) {
            Map<String, Object> params = new HashMap<>();
            params.put("notification", notification);
            params.put("is_media_context", true);
            flowManager.finishWithResult(((GroupListView) mView).getHostActivity(), true, params);
        }
    }

    public void acceptInvite(NotificationViewModel notification) {
        // accept, reject and block ignore any notification that is not an invitation.
        if (notification.getNotification().type == Notification.Type.INVITATION) {
            acceptInvitation(notification);
        }
    }

    public void rejectInvite(NotificationViewModel notification) {
        if (notification.getNotification().type == Notification.Type.INVITATION) {
            confirmRejectInvitation(notification);
        }
    }

    public void blockInvite(NotificationViewModel notification) {
        if (notification.getNotification().type == Notification.Type.INVITATION) {
            confirmBlockInvitation(notification);
        }
    }

    public void openGroup(NotificationViewModel notification) {
        if (mView == null) return;
        // The group must be known to the account manager; otherwise a no-access toast is shown.
        if (notification.group != null && accountManager.findGroup(notification.group.groupId) != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("notification", notification);
            params.put("is_media_context", false);
            params.put("is_group_context", true);
            flowManager.finishWithResult(((GroupListView) mView).getHostActivity(), true, params);
        }
        else {
            popupManager.showToastResource(R.string.message_group_no_access);
        }
    }

    @Override
    public void onRequestMoreContent() {
        // Both checks are needed: fewer items held than the total, and no page load in flight.
        // Together they make repeated scroll callbacks start only one request.
        if (notifications.size() < cursor && pageSubscription == null) {
            loadNextPage();
        }
    }

    public void retry() {
        if (mView == null) return;
        loadNotifications();
    }

    private void showNotifications() {
        if (mView == null) return;
        ((GroupListView) mView).showItems(notifications);
    }

    // region Invites

    public void acceptInvitation(NotificationViewModel notification) {
        // Nothing happens while the inherited subscription field is non-null.
        if (subscription != null) return;
        popupManager.showToastResource(R.string.message_progress_please_wait);
        // The text comes from the view's resources, so a view must be attached.
        String format = ((GroupListView) mView).getResources().getString(R.string.activity_feed_invite_accepted);
        updateInvitation(notification, true, format);
    }

    public void confirmRejectInvitation(NotificationViewModel notification) {
        popupManager.showConfirm(-1, R.string.activity_feed_confirm_reject, () -> rejectInvitation(notification));
    }
    private void rejectInvitation(NotificationViewModel notification) {
        doRejectInvitation(notification);
    }
    private void doRejectInvitation(NotificationViewModel notification) {
        if (subscription != null) return;
        popupManager.showToastResource(R.string.message_progress_please_wait);
        String format = ((GroupListView) mView).getResources().getString(R.string.activity_feed_invite_rejected);
        // The view model takes the rejection text before the server call, and takes it again when
        // the call completes.
        notification.answerInvitation(format, accountManager);
        updateInvitation(notification, false, format);
    }

    public void confirmBlockInvitation(NotificationViewModel notification) {
        popupManager.showConfirm(-1, R.string.activity_feed_confirm_block, () -> blockInvitation(notification));
    }
    private void blockInvitation(NotificationViewModel notification) {
        doBlockInvitation(notification);
    }
    private void doBlockInvitation(NotificationViewModel notification) {
        if (subscription != null) return;
        popupManager.showToastResource(R.string.message_progress_please_wait);
        String format = ((GroupListView) mView).getResources().getString(R.string.activity_feed_invite_blocked);
        notification.answerInvitation(format, accountManager);

        // The originator is blocked first, and the invitation is declined only after that call
        // succeeds.
        dataService.blockUser(notification.getNotification().originatorId)
                .observeOn(dataService.getMainScheduler())
                .subscribe(result -> onBlockSaved(notification, format, result), this::handleThrowable);
    }

    private static String getUserId(User user) {
        return user.userId;
    }

    private void onBlockSaved(NotificationViewModel notification, String format, PagedResponse<User> result) {
        // The stored blocked ids are replaced with those in the response. The user is then passed
        // back to setUser.
        accountManager.getUser().blockedUsers = CollectionUtils.mapInto(result.items, new ArrayList<>(), NotificationsPresenter::getUserId);
        accountManager.setUser(accountManager.getUser());
        updateInvitation(notification, false, format);
    }

    private void updateInvitation(NotificationViewModel notification, boolean joined, String format) {
        // The invitation is answered, this notification is deleted and the realtime channel is
        // opened only when joining. Group members are then fetched, with each step starting after
        // the previous one emits.
        dataService.answerGroupInvitation(notification.group.groupId, accountManager.getCurrentUserName(), joined)
                .flatMap((Object result) -> prepareInvitation(notification, result))
                .flatMap((Boolean canceled) -> resolveInvitation(joined, notification, canceled))
                .flatMap((Object result) -> fetchUsers(result))
                .observeOn(dataService.getMainScheduler())
                .subscribe(users -> onInviteUpdated(notification, format, users), this::handleThrowable);
    }

    private Observable<Boolean> prepareInvitation(NotificationViewModel notification, Object result) {
        return dataService.deleteNotification(notification.getNotification());
    }

    private Observable<Boolean> resolveInvitation(boolean joined, NotificationViewModel notification, Boolean canceled) {
        // When declining, the delete result is passed on unchanged.
        return joined ? dataService.getRealtimeService().getOrCreateChannel(notification.group.groupId, true).map(channel -> true) : Observable.just(canceled);
    }

    private Observable<PagedResponse<User>> fetchUsers(Object result) {
        return dataService.getGroupMembers();
    }

    private void onInviteUpdated(NotificationViewModel notification, String format, PagedResponse<User> users) {
        hideProgress();
        // The fetched members replace the account manager's users before the view model records
        // the answer.
        accountManager.setUsers(users.items);
        notification.answerInvitation(format, accountManager);
        if (notifications == null) return;
        refreshDuplicateInvites(notification);
        showNotifications();
    }

    // Marks other invitations to the same group as read.
    private void refreshDuplicateInvites(NotificationViewModel notification) {
        // Matches other invitation notifications for the same group. Each match's server
        // notification is then deleted, and the result and any error are discarded.
        Collection<NotificationViewModel> otherNotifications = CollectionUtils.extractMatching(notifications, candidate -> isSameInvitation(notification, candidate));
        for (NotificationViewModel otherNotification : otherNotifications) {
            dataService.deleteNotification(otherNotification.getNotification()).subscribe(NotificationsPresenter::noopBoolean, NotificationsPresenter::ignoreDeleteError);
        }
    }

    private static void noopBoolean(Boolean success) {

    }

    private static boolean isSameInvitation(NotificationViewModel notification, NotificationViewModel candidate) {
        // The identity check excludes the answered notification itself. With two invites to group
        // g1, only the other one matches.
        return candidate != notification && candidate.getNotification().type == Notification.Type.INVITATION && candidate.group.groupId.equals(notification.group.groupId);
    }

    private static void ignoreDeleteError(Throwable throwable) {
    }

    // endregion

    @Override
    protected void onGroupRemoved() {
        // The held list is shown again after a group is removed.
        showNotifications();
    }
}
