/*
 * Drives a group's moment feed. loadFeed wires the group's filter and calls fetchFeed, whose
 * result replaces feedItems. onRequestMoreContent calls loadPage for later pages, which appendPage
 * adds to the same list, and every result and error handler releases feedSubscription.
 * broadcastFeedChanged reports counts and loading state to local receivers, and each feed item
 * carries a MomentObserver so flagging it loads its comments. Likes, deletes, shares, comments,
 * menu actions and upload retries go through dataService, popupManager, flowManager and the
 * UploadManager singleton. dropView and onViewDestroyed cancel the running request, and
 * onViewDestroyed also resets the list and count.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.FeedView;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.Observable;
import android.support.v4.content.LocalBroadcastManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.dialog.ShareDialogFragment;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.managers.upload.UploadManager;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.ErrorResponse;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.presenters.callbacks.MomentFeedItemListener;
import com.norsabex.capsure.presenters.callbacks.MomentGroupListener;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.PermissionsSet;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.FilterViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.feed.BaseFeedRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;

/**
 * Presenter for a group feed. It pages moments into feedItems, keeps the server count in
 * totalCount, allows one feed request at a time in feedSubscription, follows upload changes and
 * broadcasts feed state.
 */
public class MomentFeedPresenter<T extends FeedView> extends GroupMembersPresenter
        implements UploadManager.UploadListener,
        MomentGroupListener,
        MomentFeedItemListener,
        MemberActionListener,
        BaseFeedRecyclerView.RequestMoreContentListener {
    /**
     * Replaced by onFeedLoaded and extended by appendPage. Its size is the next page's offset and
     * is compared with totalCount to decide whether more pages exist.
     */
    protected List<FeedItemViewModel> feedItems;
    /**
     * The server's total from the last response. With 20 items loaded and totalCount 45,
     * onRequestMoreContent still asks for a page.
     */
    protected int totalCount;
    /**
     * This is non-null while a feed request runs. Every result and error handler resets it, so
     * onRequestMoreContent can ask for the next page.
     */
    private Subscription feedSubscription;

    @Override
    public void takeView(Object o) {
        // Any object that is not a FeedView throws ClassCastException. attachView also registers
        // for upload events.
        FeedView view = (FeedView) o;
        // The cast to T is unchecked and erased, so only the FeedView cast above is checked at
        // runtime.
        attachView((T) view);
    }

    @Override
    public void setUp() {
        super.setUp();
        // With an empty list and totalCount 0, onRequestMoreContent returns early (0 >= 0) until
        // the first load sets a real count.
        feedItems = new ArrayList<>();
        totalCount = 0;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // The list and count are reset so a new view pages from offset zero.
        feedItems = new ArrayList<>();
        totalCount = 0;
        // Cancelling keeps a late result from refilling the list that was just reset.
        if (feedSubscription != null) {
            if (!feedSubscription.isUnsubscribed()) feedSubscription.unsubscribe();
            feedSubscription = null;
        }
    }

    @Override
    public void dropView() {
        // The presenter unregisters from uploads first, so no upload callback arrives after the
        // view is gone.
        UploadManager.getInstance().removeListener(this);
        super.dropView();

        if (feedSubscription != null) {
            popupManager.dismissProgress();

            if (!feedSubscription.isUnsubscribed()) feedSubscription.unsubscribe();
            feedSubscription = null;
        }

        // Selection lives on the item models and would otherwise carry into the next view.
        clearSelection();
    }

    public void attachView(T feedView) {
        super.takeView(feedView);
        // Registration comes after the base takeView and is undone before the base dropView, so
        // upload callbacks span the attached view.
        UploadManager.getInstance().addListener(this);
    }

    public final void loadFeed() {
        FilterViewModel filter = getFilterModel();
        // The feed cannot be queried without a filter, so the fragment is popped instead.
        if (filter == null) {
            flowManager.popFragment(((FeedView) mView).getHostActivity());
            return;
        }
        // The listener is set on each loadFeed, so later filter edits go to onFilterChanged and
        // reload from offset zero.
        filter.setChangeListener(this::onFilterChanged);

        // No request is made for a disabled feed, and only the loading state is cleared.
        if (accountManager.isNewGroup(getGroupModel().groupId)) {
            ((FeedView) mView).setLoading(false);
        } else {
            // On a first load the list is empty, so fetchFeed asks for offset zero.
            fetchFeed(filter.getFeedQuery(), false);
        }
    }

    protected void fetchFeed(FeedQuery query, boolean keepExpanded) {
        // A new fetch cancels the previous one, so only one response lands.
        if (feedSubscription != null && !feedSubscription.isUnsubscribed()) {
            feedSubscription.unsubscribe();
        }
        // The offset is 0 when keepExpanded is set or nothing is loaded. Otherwise it starts after
        // the loaded items, for example 20 loaded gives offset 20.
        rx.Observable<PagedResponse<Moment>> request = keepExpanded || feedItems.size() == 0 ?
                dataService.getMomentFeedAtOffset(query, 0) :
                dataService.getMomentFeed(query, feedItems.size());
        // Errors go to ignoreError, which, like onFeedLoaded, sets feedSubscription back to null.
        feedSubscription = request
                .compose(dataService.applySchedulers())
                .subscribe(this::onFeedLoaded, this::ignoreError);
    }

    public void onFilterChanged() {
        reloadFeed(true);
    }

    private void reloadFeed(boolean keepExpanded) {
        FilterViewModel filter = getFilterModel();
        fetchFeed(filter.getFeedQuery(), keepExpanded);
    }

    private void onFeedLoaded(PagedResponse<Moment> response) {
        // Without a view the response is dropped and only the subscription is cleared, so a later
        // fetch starts clean.
        if (mView != null) {
            ((FeedView) mView).stopRefreshing();
            // This replaces the list, and appendPage is the appending path.
            feedItems = toFeedItems(response.items);
            // The count from this response becomes the paging limit that onRequestMoreContent
            // checks.
            totalCount = response.count;
            ((FeedView) mView).setLoading(false);
            ((FeedView) mView).showQuery(getFilterModel().getQuery());
            ((FeedView) mView).setItems(feedItems, UploadManager.getInstance().findTasks(group.groupId));

            // It is cleared before the broadcast so receivers get feed_loading false and the real
            // total.
            feedSubscription = null;
            broadcastFeedChanged();
        } else {
            feedSubscription = null;
        }
    }

    private void broadcastFeedChanged() {
        // While loading, total_feed_cnt is -1, which tells an unknown count apart from zero. This
        // needs an attached view.
        boolean isLoading = feedSubscription != null && !feedSubscription.isUnsubscribed();
        // Sent through LocalBroadcastManager, so only receivers registered in this app process get
        // it.
        Intent intent = new Intent("com.capsure.capsure.FEED_CHANGED");
        intent.putExtra("group_id", getGroupModel().groupId);
        intent.putExtra("total_feed_cnt", isLoading ? -1 : totalCount);
        // upload_cnt counts this group's upload tasks at the moment of sending.
        intent.putExtra("upload_cnt", UploadManager.getInstance().findTasks(getGroupModel().groupId).size());
        intent.putExtra("feed_loading", isLoading);
        LocalBroadcastManager.getInstance(((FeedView) mView).getHostActivity()).sendBroadcast(intent);
    }

    protected void loadPage(FeedQuery query) {
        if (mView == null) return;

        // Unlike fetchFeed, this method also sets the view to loading before the request.
        // appendPage or ignoreError turns loading off.
        if (feedSubscription != null && !feedSubscription.isUnsubscribed()) {
            feedSubscription.unsubscribe();
        }

        ((FeedView) mView).setLoading(true);
        // The offset is the number of loaded items, so the page follows them.
        feedSubscription = dataService.getMomentFeedAtOffset(query, feedItems.size())
                .compose(dataService.applySchedulers())
                .subscribe(this::appendPage, this::ignoreError);
    }

    /**
     * The raw PagedResponse makes page.items an unchecked list, which is passed to toFeedItems.
     */
    public void appendPage(PagedResponse page) {
        if (mView != null) {
            List<FeedItemViewModel> items = toFeedItems(page.items);
            // totalCount follows each page. If the server total drops from 45 to 30 while 40 are
            // loaded, onRequestMoreContent stops.
            totalCount = page.count;
            // New items are added in place to the same list object that onFeedLoaded last passed
            // to setItems. No setItems call happens here.
            feedItems.addAll(items);
            ((FeedView) mView).setLoading(false);
        }
        // It is cleared even without a view, so paging is not blocked.
        feedSubscription = null;
    }

    protected List<FeedItemViewModel> toFeedItems(List<Moment> moments) {
        final List<FeedItemViewModel> items = new ArrayList<>();
        for (Moment moment : moments) {
            FeedItemViewModel item = new FeedItemViewModel(moment, accountManager);
            // Each item gets its own MomentObserver on isFlagged, which is how opening a moment
            // leads to loadComments.
            items.add(item);
            // reacts when the moment is opened, to load its comments
            item.isFlagged.addOnPropertyChangedCallback(new MomentObserver(item));
        }
        return items;
    }

    public void ignoreError(Throwable ignoreError) {
        if (mView != null) {
            ((FeedView) mView).stopRefreshing();
            ((FeedView) mView).setLoading(false);

            // The empty error shows only when nothing is listed, so a failed later page keeps the
            // loaded items.
            if (feedItems == null || feedItems.size()==0) {
                ((FeedView) mView).showEmptyError();
            }
        }
        // handleThrowable from the base presenter runs even without a view, before the
        // subscription is released.
        handleThrowable(ignoreError);
        feedSubscription = null;
    }

    public void openMoment(MomentViewModel momentViewModel) {
        // A null position leaves multi_photo_idx out of the detail request.
        openMomentDetail(momentViewModel, null);
    }

    public void openMomentDetail(MomentViewModel model, Integer position) {
        if (mView == null) return;

        // Setting the flag loads comments through MomentObserver. This happens for questions too,
        // although they never open detail.
        model.isFlagged.set(true);
        if (model.type != Moment.Type.QUESTION) {
            // remove questions from list before passing to MomentDetail
            ArrayList<FeedItemViewModel> modifiedList = new ArrayList<>(feedItems);
            // The index steps back after a removal so the item shifted into slot i is checked as
            // well. For example, questions at 3 and 4 are both removed.
            for (int i = 0; i < modifiedList.size(); i++) {
                if (modifiedList.get(i).type == Moment.Type.QUESTION) {
                    modifiedList.remove(i);
                    i--;
                }
            }
            HashMap<String, Object> map = new HashMap<>();
            // The detail screen gets the tapped moment id and the feed without questions, under
            // request code 113.
            map.put("moment_id", model.momentId);
            map.put("moments_list", modifiedList);
            if (position != null) {
                map.put("multi_photo_idx", position);
            }
            flowManager.startScreenForResult(
                    ((FeedView) mView).getHostActivity(),
                    FlowManager.Screen.MOMENT_DETAIL,
                    113,
                    map);
        }
    }

    public void onFeedItemClicked(FeedItemViewModel model) {
        openMoment(model);
    }

    @Override
    public void onMomentItemSelected(MediaItemViewModel mediaModel, MomentViewModel momentViewModel) {
        // The media item's position picks which photo the detail screen opens on.
        openMomentDetail(momentViewModel, mediaModel.position);
    }

    public void toggleLike(FeedItemViewModel model) {
        // The like toggles in the UI first, and onLikeFailed restores it from the stored moment.
        model.isLiked.set(!model.isLiked.get());
        updateLike(model);
    }

    public void scrollToMoment(String momentId) {
        // This removes the matching moment from the view and reloads only if it was found. An
        // unknown id changes nothing.
        cancelRequests();

        FeedItemViewModel changedItem = null;
        // Only the first item whose momentId matches is removed from the view. feedItems itself is
        // left unchanged here.
        for (int i = 0, size = feedItems.size(); i < size; i++) {
            FeedItemViewModel item = feedItems.get(i);
            if (item.momentId.equals(momentId)) {
                ((FeedView) mView).removeItem(item);
                changedItem = item;
                break;
            }
        }

        if (changedItem != null) {
            reloadFeed(false);
        }
    }

    public boolean onMenuItemSelected(final FeedItemViewModel model, int itemId) {
        switch (itemId) {
            case R.id.menu_moment_detail_delete:
                // The delete runs only after the user confirms the dialog.
                popupManager.showConfirm(R.string.moment_detail_confirm_delete_moment_title, R.string.moment_detail_confirm_delete_moment, () -> deleteMoment(model));
                break;
            case R.id.menu_moment_detail_edit:
                HashMap<String, Object> map = new HashMap<>();
                map.put("moment", model);
                // Only the first group id is used. If that group is unknown, the edit stops with a
                // message.
                if (model.groupIds.size() > 0) {
                    Group group = accountManager.findGroup(model.groupIds.get(0));
                    if (group == null) {
                        popupManager.showToastResource(R.string.message_error_unknown_group);
                        return false;
                    }
                    map.put("group", new GroupViewModel(group, accountManager));
                }
                // Request code 103. The "group" entry is present only when the moment has at least
                // one group id.
                flowManager.startScreenForResult(((FeedView) mView).getHostActivity(), FlowManager.Screen.MOMENT_DATA, 103, map);
                break;
            case R.id.menu_moment_context_share:
                share(model);
                break;
            case R.id.menu_moment_context_save_to_gallery:
                final Activity activity = ((FeedView) mView).getHostActivity();
                // The activity and media index are captured before the permission prompt, so the
                // callback uses the values from the tap.
                final int idx = ((FeedView) mView).getMediaIndex(model);
                ((FeedView) mView).requestPermissions(PermissionsSet.SAVE_TO_GALLERY, () -> saveToGallery(model, activity, idx));
                break;
            default:
                // Unknown ids return false, as does an edit whose group is unknown. Every handled
                // case returns true.
                return false;
        }
        return true;
    }

    private void deleteMoment(FeedItemViewModel item) {
        deleteMomentRemote(item.getMoment());
    }

    private void saveToGallery(FeedItemViewModel item, Activity activity, int idx) {
        item.openMedia(activity, accountManager, idx);
    }

    private void deleteMomentRemote(final Moment moment) {
        // While subscription is non-null, further deletes are ignored.
        if (subscription != null) return;

        popupManager.showProgress(R.string.message_progress_deleting);
        // The delete goes through accountManager.getService rather than dataService. On success,
        // onMomentDeleted removes the moment via scrollToMoment.
        subscription = accountManager.getService()
                .deleteMoment(moment)
                .compose(dataService.applySchedulers())
                .subscribe(o -> onMomentDeleted(moment, o), this::handleThrowable);
    }

    private void onMomentDeleted(final Moment moment, Object o) {
        scrollToMoment(moment.momentId);
    }

    public void setLiked(FeedItemViewModel model, boolean toggle) {
        // With toggle true, this behaves like toggleLike.
        if (toggle) {
            // With toggle false, the current isLiked value is sent unchanged.
            model.isLiked.set(!model.isLiked.get());
        }
        updateLike(model);
    }

    private void updateLike(final FeedItemViewModel model) {
        // Sends the current isLiked value, already flipped by the caller, with the current user
        // name. Success rebinds the returned moment, and failure restores the stored one.
        dataService.starMoment(model.getMoment(), accountManager.getCurrentUserName(), model.isLiked.get())
                .compose(dataService.applySchedulers())
                .subscribe(moment -> onLikeUpdated(model, moment),
                        throwable -> onLikeFailed(model, throwable));
    }

    private void onLikeUpdated(FeedItemViewModel model, Moment moment) {
        bindMoment(moment, model);
    }

    private void onLikeFailed(FeedItemViewModel model, Throwable throwable) {
        // This reverts the toggle using the moment as it was last bound.
        model.updateLikedState(model.getMoment(), accountManager);
    }

    public void bindMoment(Moment moment, FeedItemViewModel model) {
        // The server's moment sets isLiked, so the UI ends up in the server's state even if that
        // differs from the tap.
        model.updateLikedState(moment, accountManager);
        // The liked effect shows only when the server state says liked. This needs an attached
        // view.
        if (model.isLiked.get() && mView != null) ((FeedView) mView).showLiked(model);
    }

    public void share(FeedItemViewModel model) {
        if (mView == null) return;
        // canInvite decides between the share dialog and an explanatory toast.
        if (model.canInvite()) {
            popupManager.showFragment(((FeedView) mView).getHostActivity(), ShareDialogFragment.newInstance(model.getMoment()));
        } else {
            // The message depends on whether the user has more than one group.
            if (accountManager.getGroups().size() > 1) {
                popupManager.showToastResource(R.string.feed_item_share_message_disable);
            } else {
                popupManager.showToastResource(R.string.feed_item_share_message_disable_no_board);
            }
        }
    }

    public void comment(FeedItemViewModel model) {
        if (mView == null) return;

        // Only group admins may comment.
        if (!model.isGroupAdmin()) {
            popupManager.showToastResource(R.string.home_feed_cant_comment_to_board_message);
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // Only the moment id is passed. The comment screen opens on top of this activity and
        // returns no result.
        map.put("moment_id", model.momentId);
        flowManager.startScreenKeepingActivity(((FeedView) mView).getHostActivity(), FlowManager.Screen.COMMENT_DATA, map);
    }

    private void loadComments(final FeedItemViewModel model) {
        // The visible comments are captured before any request, so the completion handler marks
        // these and not ones changed by refreshMoment.
        final List<Comment> comments = model.getVisibleComments(accountManager.getCurrentUserName());
        // The full moment is fetched only when the user is not involved, and the comments captured
        // beforehand are marked read on completion. Otherwise the cached comments are marked read,
        // and an empty list sends nothing.
        boolean canLoadFullMoment = !model.involvesUser(accountManager.getCurrentUserName());
        if (canLoadFullMoment) {
            // In RxJava, onCompleted runs only after success. A failed fetch goes to
            // onRefreshFailed and marks no comments read.
            dataService.getMoment(model.momentId)
                    .compose(dataService.applySchedulers())
                    .subscribe(moment -> refreshMoment(model, moment),
                            throwable -> onRefreshFailed(model, throwable),
                            () -> displayComments(model, comments));
        } else if (comments.size() > 0) {
            showComments(model, comments);
        }
    }

    private void refreshMoment(FeedItemViewModel model, Moment moment) {
        // Only the tag state is refreshed from the fetched moment.
        model.updateTagState(moment, accountManager);
    }

    private void onRefreshFailed(FeedItemViewModel model, Throwable throwable) {
        onCommentsFailed(throwable, model);
    }

    private void displayComments(FeedItemViewModel model, List<Comment> comments) {
        showComments(model, comments);
    }

    private void showComments(FeedItemViewModel model, final List<Comment> comments) {
        // The result and any error are dropped by the no-op handlers ignoreInteger and onLogError.
        dataService.viewComments(model.getMoment(), comments)
                .compose(dataService.applySchedulers())
                .subscribe(MomentFeedPresenter::ignoreInteger, MomentFeedPresenter::onLogError);
    }

    private void onCommentsFailed(Throwable throwable, FeedItemViewModel model) {
        ErrorResponse errorResponse = dataService.toErrorResponse(throwable);
        // A 409 keeps the tag state. Any other error, or one that cannot be parsed, resets the tag
        // state from the stored moment.
        if (errorResponse==null || errorResponse.httpCode != 409) {
            model.updateTagState(model.getMoment(), accountManager);
        }
    }

    @Override
    public String getMemberActionLabel(MemberViewModel user) {
        Resources res = AppContext.getInstance().getResources();

        // The current user gets no action label.
        return !user.isCurrentUser ?
                res.getString(R.string.home_feed_members_view_profile) : "";
    }

    @Override
    public void onMemberClicked(MemberViewModel user) {
        // The member must be a UserViewModel, or the cast throws.
        onUserSelected((UserViewModel) user);
    }

    @Override
    public void onMemberAction(MemberViewModel user) {
        // The action and the click both open the profile, so both need a UserViewModel.
        onUserSelected((UserViewModel) user);
    }

    public void confirmCancelUpload(MomentUploadTask task) {
        if (mView == null) return;

        // cancelUpload runs only after the user picks yes.
        popupManager.showConfirm(-1,
                R.string.home_feed_confirm_cancel,
                R.string.global_yes, R.string.global_no,
                () -> cancelUpload(task));
    }

    private void cancelUpload(MomentUploadTask task) {
        removeUpload(task);
    }

    public void retryUpload(MomentUploadTask task) {
        if (mView == null) return;

        // Only a failed upload restarts.
        if (task.uploading.get()) {
            task.restart();
        }
    }

    private void removeUpload(MomentUploadTask task) {
        // Cancelling is left to the task itself. The presenter keeps no upload state.
        task.cancel();
    }

    @Override
    public void onRequestMoreContent() {
        // A page is requested only with a view, a list, more on the server and no request running.
        // For example, 20 of 20 loaded stops paging.
        if (mView == null) return;
        if (feedItems == null) return;
        if (feedItems.size() >= totalCount) return;
        if (feedSubscription != null) return;

        // The query comes from the current filter, and loadPage uses the loaded count as its
        // offset.
        loadPage(getFilterModel().getFeedQuery());
    }

    @Override
    public void onChanged() {
        if (mView == null) return;
        ((FeedView) mView).setItems(feedItems, UploadManager.getInstance().findTasks(group.groupId));
        // The current items and this group's uploads are shown first, then a filter reload starts
        // from offset zero. The broadcast that follows reports feed_loading true and
        // total_feed_cnt -1 while that request is still running.
        onFilterChanged();
        broadcastFeedChanged();
    }

    public List<MomentUploadTask> getUploads() {
        // Looked up by this group's id in the UploadManager singleton.
        return UploadManager.getInstance().findTasks(group.groupId);
    }

    protected FilterViewModel getFilterModel() {
        GroupViewModel model = getGroupModel();
        // Only feed group models carry a filter, and any other model gives null.
        return model instanceof FeedGroupViewModel ?
                ((FeedGroupViewModel) model).filter : null;
    }

    public void toggleSelected(FeedItemViewModel item) {
        // Selection is kept on the item model itself, and dropView clears it for all items.
        item.selected.set(!item.selected.get());
    }

    private void clearSelection() {
        if (feedItems != null) {
            for (FeedItemViewModel item : feedItems) {
                item.selected.set(false);
            }
        }
    }

    @Override
    public void onMomentGroupSelected(MomentViewModel model, GroupViewModel group) {
        // The group argument is not used. The moment opens the same way as from the feed.
        openMoment(model);
    }

    @Override
    protected void onGroupRemoved() {
        // When the base presenter reports the group gone, the feed closes instead of reloading.
        if (mView == null) return;
        ((FeedView) mView).closeFeed();
    }

    private static void ignoreInteger(Integer integer) {}

    private static void onLogError(Throwable ignoreError) {}

    /**
     * Comments load whenever any property change arrives while isFlagged is true.
     */
    private class MomentObserver extends Observable.OnPropertyChangedCallback {
        /**
         * The item whose comments are loaded. Each observer is bound to exactly one item from
         * toFeedItems.
         */
        private final FeedItemViewModel m;

        public MomentObserver(FeedItemViewModel m) {
            this.m = m;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // A change that sets isFlagged to false loads nothing.
            if (m.isFlagged.get()) {
                loadComments(m);
            }
        }
    }

}
