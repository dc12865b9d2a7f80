/*
 * Runs the profile screen: it fills ProfileViewModel counts from values the account manager
 * caches, refreshes two of them from the server, uploads a new avatar, and opens the profile's
 * other screens. An avatar path given while no view is attached waits in pendingName and is
 * uploaded by attachView; otherwise attaching refreshes the counts. The upload is followed by a
 * reload of the user's groups, and both steps use the inherited subscription field, which blocks
 * another upload while it is set.
 */
package com.norsabex.capsure.presenters;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.views.PlainViewC;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.models.ProfileViewModel;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import android.support.v4.util.Pair;

public class ProfilePresenter extends AbstractProfilePresenter {
    private String pendingName;

    public ProfilePresenter() {
        super();
    }

    @Override
    public void takeView(Object view) {
        attachView((PlainViewC) view);
    }

    public void attachView(PlainViewC view) {
        super.takeView(view);
        // A queued avatar takes priority over the count refresh on this attach; the path is
        // cleared after saveName has read it.
        if (pendingName != null) {
            saveName();
            pendingName = null;
        } else {
            onChanged();
            loadFeedCounts();
        }
    }

    public void onChanged() {
        ProfileViewModel model = getProfileModel();
        // Cached values are shown straight away; loadFeedCounts later overwrites friendCount and
        // momentCount with server numbers and stores them back in the account manager.
        model.groupCount.set(accountManager.getGroups().size());
        // friendCount comes from getMomentCount and momentCount from getLikedMomentCount, the same
        // pair onCountsLoaded writes.
        model.friendCount.set(accountManager.getMomentCount());
        model.momentCount.set(accountManager.getLikedMomentCount());
        ArrayList<String> blockedUsers = accountManager.getUser().blockedUsers;
        // A null blocked-user list counts as 0.
        model.pointCount.set(blockedUsers != null ? blockedUsers.size() : 0);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        pendingName = null;
    }

    public void openMomentCapture() {
        if (mView == null)
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("capture_take_photo", true);
        params.put("capture_only", true);
        params.put("capture_library", true);
        params.put("capture_allow_cropping", true);
        // The capture screen opens for taking or picking a photo with cropping allowed, requested
        // with code 106.
        flowManager.startScreenForResult(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.MOMENT_CAPTURE, 106, params);
    }

    public void openUserMoments() {
        if (mView == null)
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", accountManager.getCurrentUserName());
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(),
                FlowManager.Screen.MOMENTS, params);
    }

    public void openPremiumInfo() {
        if (mView == null)
            return;
        HashMap<String, Object> params = new HashMap<>();
        // The two membership entries differ only in this entry_point label.
        params.put("entry_point", "Profile - What is Premium");
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.MEMBERSHIP, params);
    }

    public void openLikedMoments() {
        if (mView == null)
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("moments_liked", true);
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(),
                FlowManager.Screen.MOMENTS, params);
    }

    public void openMembership() {
        if (mView == null)
            return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("entry_point", "Profile - Membership");
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.MEMBERSHIP, params);
    }

    public void openBlockedUsers() {
        if (mView == null)
            return;
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.BLOCKED_USERS);
    }

    public void openEarnMembership() {
        if (mView == null)
            return;
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.EARN_MEMBERSHIP);
    }

    public void openTrialOffer() {
        if (mView == null)
            return;
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.TRIAL_OFFER);
    }

    public void openSettings() {
        if (mView == null)
            return;
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.SETTINGS);
    }

    public void openHelp() {
        if (mView == null)
            return;
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.HELP);
    }

    /**
     * The path is uploaded at once when a view is attached and otherwise waits in pendingName for
     * attachView.
     */
    public void setPendingName(String imagePath) {
        pendingName = imagePath;
        if (mView != null) {
            saveName();
            pendingName = null;
        }
    }

    public void openNameSettings() {
        if (mView == null)
            return;
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.SETTINGS_NAME);
    }

    public void openUsernameSettings() {
        if (mView == null)
            return;
        flowManager.startScreenKeepingActivity(((PlainViewC) mView).getHostActivity(), FlowManager.Screen.SETTINGS_USERNAME);
    }

    private void saveName() {
        // Returns without uploading while an earlier upload or group reload is held in
        // subscription.
        if (subscription != null)
            return;
        ProfileViewModel model = getProfileModel();
        // The local file is shown as the avatar before the upload finishes.
        model.avatarUri.set(UriUtils.toFileUri(pendingName));
        popupManager.showProgress(R.string.message_progress_please_wait);
        // The subject receives upload progress as pairs of longs and is handed to the popup
        // manager's tracker.
        PublishSubject<Pair<Long, Long>> subject = popupManager.trackProgress(((PlainViewC) mView).getResources().getString(R.string.message_progress_please_wait));
        ProfilePresenter presenter = this;
        // pendingName is read when this call is made, so callers may clear it as soon as saveName
        // returns.
        subscription = dataService.uploadAvatar(model.userId, pendingName, subject)
                .observeOn(dataService.getMainScheduler())
                .subscribe(user -> presenter.onUserSaved(user), this::handleThrowable);
    }

    private void onUserSaved(User user) {
        accountManager.setUser(user);
        ProfilePresenter presenter = this;
        // After the user is stored the groups are reloaded, and this second request replaces the
        // first in subscription; the progress popup hides only once the groups arrive.
        subscription = dataService.getUserGroups()
                .observeOn(dataService.getMainScheduler())
                .subscribe(groups -> presenter.onGroupSaved(groups), this::handleThrowable);

    }

    private void onGroupSaved(PagedResponse<Group> groups) {
        accountManager.setGroups(groups.items);
        hideProgress();
    }

    private void loadFeedCounts() {
        // The liked count covers IMPORTANT_MOMENTS, tagged with every group id plus the current
        // user's name.
        FeedQuery query = new FeedQuery();
        query.setFilter(FeedQuery.Filter.IMPORTANT_MOMENTS);
        ArrayList<String> tags = accountManager.getGroupIds();
        tags.add(accountManager.getCurrentUserName());
        query.setTags(tags);
        ProfilePresenter presenter = this;
        // zip emits once both counts arrive, and an error from either goes to handleThrowable; the
        // Boolean it produces carries no meaning and is discarded.
        Observable.zip(
                dataService.getUserMomentCount(accountManager.getCurrentUserName()),
                dataService.getMomentCount(query),
                (friends, moments) -> presenter.onCountsLoaded(friends, moments))
                .observeOn(dataService.getMainScheduler())
                .subscribe(aBoolean -> ProfilePresenter.ignoreResult(aBoolean), this::handleThrowable);
    }

    private Boolean onCountsLoaded(Integer friends, Integer moments) {
        accountManager.setMomentCount(friends);
        accountManager.setLikedMomentCount(moments);
        getProfileModel().friendCount.set(friends);
        getProfileModel().momentCount.set(moments);
        return true;
    }

    private static void ignoreResult(Boolean aBoolean) {

    }
}
