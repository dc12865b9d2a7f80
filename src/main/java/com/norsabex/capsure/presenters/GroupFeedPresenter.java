package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.capsure.capsure.R;
import com.norsabex.capsure.fragments.ChatFragment;
import com.norsabex.capsure.fragments.dialog.WelcomeMessageDialogFragment;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.DeepLinksManager;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.presenters.callbacks.NavigationListener;
import com.norsabex.capsure.presenters.views.GroupView;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.FilterViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Presenter for one feed group screen. It loads the group, its page, invite link and member count
 * on attach, and tracks feed changes through a local broadcast while a view is attached.
 */
public class GroupFeedPresenter extends GroupMembersPresenter implements NavigationListener,
        MemberActionListener {

    private BroadcastReceiver feedChangedReceiver;

    private boolean dialogVisible;

    /**
     * Only a GroupView is accepted; any other view type fails the cast in attachView.
     */
    @Override
    public void takeView(Object view) {
        attachView((GroupView) view);
    }

    /**
     * The receiver is created here but registered in attachView, so setUp() must run before
     * attachView.
     */
    @Override
    public void setUp() {
        super.setUp();
        feedChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mView != null) {
                    // Missing extras fall back to null, 0 and false, so an intent without counts
                    // counts as an empty feed that is not loading.
                    String groupId = intent.getStringExtra("group_id");
                    int totalFeedCnt = intent.getIntExtra("total_feed_cnt", 0);
                    int uploadCnt = intent.getIntExtra("upload_cnt", 0);
                    boolean loadingFeed = intent.getBooleanExtra("feed_loading", false);
                    // Broadcasts for other groups are ignored. A null group_id never matches,
                    // because equals(null) is false.
                    if (getGroupModel().groupId.equals(groupId)) {
                        // Example: total 0 and uploads 0 is empty; total 0 and uploads 1 is not,
                        // so pending uploads keep the loading state off.
                        boolean empty = totalFeedCnt == 0 && uploadCnt == 0;
                        if (empty && !loadingFeed) {
                            ((GroupView) mView).setLoadingState(true, accountManager.isNewGroup(group.groupId));
                            // An empty, idle feed also clears the stored group's preview moments,
                            // so no stale previews stay in accountManager.
                            accountManager.findGroup(groupId).previewMoments = new ArrayList<>();
                        } else {
                            ((GroupView) mView).setLoadingState(false, false);
                        }
                    }
                }
            }
        };
    }

    /**
     * The order matters. Each load step below casts mView, so the base takeView must have set it
     * first.
     */
    public void attachView(GroupView view) {
        super.takeView(view);
        view.setStorageFull(accountManager.getUser().isStorageFull());
        // If the group is no longer known, this pops the back stack, but the remaining loads still
        // run against the current model.
        rebindGroupOrClose();
        loadGroupData();
        loadInviteLink();
        loadMemberCount();
        // Registered with the view's activity. dropView unregisters from the same activity, so
        // every attach must be matched by a drop.
        LocalBroadcastManager.getInstance(((GroupView) mView).getHostActivity())
                .registerReceiver(feedChangedReceiver, new IntentFilter("com.capsure.capsure.FEED_CHANGED"));
    }

    private void loadGroupData() {
        // Only feed models with an id are fetched. Other group models skip both requests.
        if (group.groupId != null && group instanceof FeedGroupViewModel) {
            FeedGroupViewModel feedGroup = (FeedGroupViewModel) group;
            // Reload when the model is not loaded yet, or when it is a pinned group the current
            // user does not own and has not muted. The second part is the same test that shows the
            // welcome dialog.
            if (!feedGroup.isLoaded() ||
                    (feedGroup.pinned.get() &&
                            !feedGroup.ownerId.equals(accountManager.getCurrentUserName()) && !feedGroup.isMuted())) {
                dataService.markGroupVisited(group.groupId, accountManager.getCurrentUserName())
                        .flatMap(GroupFeedPresenter.this::toEmptyResult)
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(GroupFeedPresenter.this::handleResult,
                                GroupFeedPresenter.this::handleThrowable);
                // Runs right after the reload is started, without waiting for its result.
                feedGroup.starGroup();
            }
            // The page is fetched on every attach, loaded or not. Its result is dropped by
            // handleMessage, and only errors reach handleThrowable.
            dataService.markGroupSeen(feedGroup.groupId)
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(GroupFeedPresenter::handleMessage,
                            GroupFeedPresenter.this::handleThrowable);
        }
    }

    /**
     * The loaded Group is ignored; only dataService.emptyResult() is passed on to handleResult.
     */
    private Observable<PagedResponse<Group>> toEmptyResult(Group group) {
        return dataService.getUserGroups();
    }

    private void handleResult(PagedResponse response) {
        accountManager.setGroups(response.items);
    }

    private void updateAdminView() {
        if (mView == null) {
            return;
        }
        // A just-created group shows the loading state with the new-group flag. Any other group
        // clears both.
        boolean isJustCreatedGroup = accountManager.isNewGroup(group.groupId);
        ((GroupView) mView).setLoadingState(isJustCreatedGroup, isJustCreatedGroup);
    }

    private void loadInviteLink() {
        // Only the owner of an open feed group gets a link.
        if (group.isOwner() && !group.closed.get() && group instanceof FeedGroupViewModel) {
            FeedGroupViewModel feedGroup = (FeedGroupViewModel) this.group;
            // A link is requested only while the title is empty. The result is then written into
            // that title field.
            if (!SpanTextUtils.isNotEmpty(feedGroup.title.get())) {
                DeepLinksManager.createInviteLink(
                        ((GroupView) mView).getHostActivity(),
                        DeepLinksManager.InviteChannel.TEXT_SHARE,
                        accountManager.getCurrentUserName(),
                        accountManager.getUser().name,
                        group.groupId)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(dataService.getMainScheduler())
                        .subscribe(s -> applyInviteLink(feedGroup, s), GroupFeedPresenter::ignoreError);
            }
        }
    }

    private static void applyInviteLink(FeedGroupViewModel feedGroup, String s) {
        feedGroup.title.set(s);
    }

    /**
     * Failures while creating the invite link are dropped and leave the title unchanged.
     */
    private static void ignoreError(Throwable throwable) {
    }

    /**
     * The fetched page text is not used.
     */
    private static void handleMessage(String message) {
    }

    @Override
    public void dropView() {
        // The activity is read while mView is still set, so the unregister uses the same context
        // as the registration in attachView, whatever super.dropView() does to mView.
        Activity activity = ((GroupView) mView).getHostActivity();
        super.dropView();
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(feedChangedReceiver);
    }

    @Override
    protected void onGroupRemoved() {
        // Rebinding from accountManager leaves the screen when the group is gone and refreshes it
        // otherwise.
        rebindGroupOrClose();
    }

    private void rebindGroupOrClose() {
        // A null lookup means this group is no longer stored, so the screen is closed instead of
        // binding.
        Group g = accountManager.findGroup(getGroupModel().groupId);
        if (g == null) {
            flowManager.popBackStack(((GroupView) mView).getHostActivity(), false);
        }
        else {
            getGroupModel().bind(g, accountManager);
            updateAdminView();
            showWelcomeDialog();
        }
    }

    private void showWelcomeDialog() {
        if (mView == null) {
            return;
        }
        if (getGroupModel() instanceof FeedGroupViewModel) {
            FeedGroupViewModel feedGroup = (FeedGroupViewModel) getGroupModel();
            // The welcome message is shown only for pinned groups that are not muted and not owned
            // by the current user.
            if (feedGroup.pinned.get() &&
                    !feedGroup.isMuted() &&
                    !feedGroup.ownerId.equals(accountManager.getCurrentUserName())) {
                popupManager.showFragment(((GroupView) mView).getHostActivity(), WelcomeMessageDialogFragment.newInstance(feedGroup.pinnedText.get()));
            }
        }
    }

    /* FILTERING */

    public FilterViewModel getFilterModel() {
        // Returns null for any model that is not a FeedGroupViewModel. Callers that dereference it
        // need a feed model.
        GroupViewModel groupViewModel = getGroupModel();
        if (groupViewModel instanceof FeedGroupViewModel) {
            FeedGroupViewModel feedGroup = (FeedGroupViewModel) groupViewModel;
            return feedGroup.filter;
        } else return null;
    }

    public void showGroupOptions() {
        if (mView == null) {
            return;
        }
        ((GroupView) mView).showGroupOptions(getGroupModel());
    }

    public boolean onMenuItemSelected(int menuItemId) {
        FilterViewModel filterModel = getFilterModel();

        switch (menuItemId) {
            case R.id.menu_filter_liked:
                applyFilter(FilterViewModel.FilterOption.IMPORTANT_MOMENTS);
                return true;
            case R.id.menu_filter_all:
                applyFilter(FilterViewModel.FilterOption.ALL_MOMENTS);
                return true;
            case R.id.menu_leave_group:
                leaveGroup();
                return true;
            case R.id.menu_delete_group:
                confirmDeleteGroup(getGroupModel());
                return true;
            case R.id.menu_edit_group:
                editGroup();
                return true;
            case R.id.menu_timeline:
                openTimeline();
                return true;
            case R.id.menu_share_invite:
                shareInvite();
                return true;
            default:
                return false;
        }
    }

    /**
     * Needs a feed model, because getFilterModel() must not return null here. Example of the
     * toggle: NO, then IMPORTANT_MOMENTS, then IMPORTANT_MOMENTS again gives NO.
     */
    public void applyFilter(FilterViewModel.FilterOption filterOption) {
        FilterViewModel filterModel = getFilterModel();
        FeedQuery query = filterModel.getFeedQuery();
        switch (filterOption) {
            case IMPORTANT_MOMENTS:
                // Choosing the active filter a second time turns filtering off instead of keeping
                // it.
                if (query.getFilter() != FeedQuery.Filter.IMPORTANT_MOMENTS) {
                    query.setFilter(FeedQuery.Filter.IMPORTANT_MOMENTS);
                } else {
                    query.setFilter(FeedQuery.Filter.NO);
                }
                break;
            // All moments always resets the filter, with no toggle.
            case ALL_MOMENTS:
                query.setFilter(FeedQuery.Filter.NO);
                break;
            case PHOTO_MOMENTS:
                if (query.getFilter() != FeedQuery.Filter.PHOTO_MOMENTS) {
                    query.setFilter(FeedQuery.Filter.PHOTO_MOMENTS);
                } else {
                    query.setFilter(FeedQuery.Filter.NO);
                }
                break;
            case VIDEO_MOMENTS:
                if (query.getFilter() != FeedQuery.Filter.VIDEO_MOMENTS) {
                    query.setFilter(FeedQuery.Filter.VIDEO_MOMENTS);
                } else {
                    query.setFilter(FeedQuery.Filter.NO);
                }
                break;
        }
        // The query is changed first and then applied, so the view model re-runs with the new
        // filter.
        filterModel.applyFilter();
    }

    @Override
    public void onNavigateFirst() {
        if (mView == null) {
            return;
        }
        // A full storage check comes first. It sends the user to the membership screen even when
        // they could otherwise post.
        if (accountManager.getUser().isStorageFull()) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("entry_point", "New Moment When Limit");
            flowManager.startScreenKeepingActivity(((GroupView) mView).getHostActivity(), FlowManager.Screen.MEMBERSHIP, result);
        } else if (!getGroupModel().isOwnerOrListed()) {
            popupManager.showToastResource(R.string.home_feed_cant_post_to_board_message);
        } else {
            HashMap<String, Object> result = new HashMap<>();
            result.put("group", getGroupModel());
            result.put("capture_new_moment", true);
            result.put("origin_screen", FlowManager.Screen.MAIN.name());
            flowManager.startScreenKeepingActivity(((GroupView) mView).getHostActivity(), FlowManager.Screen.MOMENT_CAPTURE, result);
        }
    }

    @Override
    public void onNavigateSecond() {
        if (mView == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("group", getGroupModel());
        flowManager.startScreenKeepingActivity(((GroupView) mView).getHostActivity(), FlowManager.Screen.GROUP_MEMBERS, params);
    }

    @Override
    public void onNavigateThird() {
        if (mView == null) {
            return;
        }
        flowManager.addFragment(((GroupView) mView).getHostActivity(), ChatFragment.newInstance(getGroupModel()), "ChatFragment");
    }

    private void openTimeline() {
        if (mView == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("group", getGroupModel());
        flowManager.startScreenKeepingActivity(((GroupView) mView).getHostActivity(), FlowManager.Screen.TIMELINE, params);
    }

    private void leaveGroup() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group", getGroupModel());
        // Request code 105 is also used by BoardListPresenter for the leave screen, so both should
        // stay the same.
        flowManager.startScreenForResult(((GroupView) mView).getHostActivity(), FlowManager.Screen.LEAVE_GROUP, 105, params);
    }

    private void editGroup() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group", getGroupModel());
        // Request code 104 is shared with the board edit screen in BoardListPresenter.
        flowManager.startScreenForResult(((GroupView) mView).getHostActivity(), FlowManager.Screen.GROUP_DATA, 104, params);
    }

    /**
     * Needs a feed model, because a null filter model is not handled.
     */
    public void resetFilter() {
        FilterViewModel filterModel = getFilterModel();
        filterModel.getFeedQuery().setFilter(FeedQuery.Filter.NO);
        filterModel.applyFilter();
    }

    /* MEMBERS */

    public boolean isDialogVisible(){
        return dialogVisible;
    }

    public void hideDialog(){
        if (mView == null) {
            return;
        }
        // The flag changes only while a view is attached. With no view, it keeps its last value.
        dialogVisible = false;
        ((GroupView) mView).hideDialog();
    }

    public void showDialog(){
        if (mView == null) {
            return;
        }
        dialogVisible = true;
        ((GroupView) mView).showDialog();
    }

    public void shareInvite() {
        inviteToGroup(null, null, group);
    }

    /**
     * Returns at most maxCount members in resolved order. Example: 5 members and maxCount 3 gives
     * 3. A null resolved list gives an empty list.
     */
    public List<MemberViewModel> getMembers(int maxCount) {
        ArrayList<MemberViewModel> result = new ArrayList<>();
        List<User> resolved = group.getGroup().resolveMembers(accountManager);
        if (resolved != null) {
            int count = 0;
            for (User user : resolved) {
                result.add(new MemberViewModel(user, DataManager.getInstance(), group));
                // The counter is at least 1 when compared, so a maxCount of 0 or less never
                // matches and every member is added.
                if (++count == maxCount) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onMemberClicked(MemberViewModel memberViewModel) {
        // nop
    }

    @Override
    public String getMemberActionLabel(MemberViewModel memberViewModel) {
        return null;
    }

    @Override
    public void onMemberAction(MemberViewModel memberViewModel) {
        // The member model must also be a UserViewModel, or this cast throws.
        onUserSelected((UserViewModel) memberViewModel);
    }

    /* MEMBERS COUNT */

    private void loadMemberCount() {
        dataService.getRealtimeService().getUnreadCount(getGroupModel().groupId)
                .observeOn(dataService.getMainScheduler())
                .subscribe(this::setMemberCount, this::handleThrowable);
    }

    /**
     * The group model must be a FeedGroupViewModel. The fetched count is stored in its
     * commentCount field.
     */
    private void setMemberCount(Integer memberCount) {
        ((FeedGroupViewModel) getGroupModel()).commentCount.set(memberCount);
    }

    public void onGroupChanged(String groupId) {
        // Only refetches when the change is for the group shown here.
        if (getGroupModel().groupId.equals(groupId)) {
            loadMemberCount();
        }
    }
}
