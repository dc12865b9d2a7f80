/*
 * Base presenter for feed screens that keeps the feed items, created empty in setUp and cleared
 * when the view is destroyed. Tapping an item opens the moment detail screen with the feed minus
 * its question items. Tapping a user opens either the user's own profile or a member detail
 * screen.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FeedPresenter<T extends BaseView> extends GroupActionPresenter<T> implements UserSelectionListener {
    protected List<FeedItemViewModel> feedItems;

    @Override
    public void setUp() {
        super.setUp();
        feedItems = new ArrayList<>();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        if (feedItems != null) {
            feedItems.clear();
        }
    }

    public void openMomentDetail(FeedItemViewModel model) {
        if (mView == null) return;

        // The item is flagged before the type check, so a question item is flagged but opens
        // nothing.
        model.isFlagged.set(true);
        if (model.type == Moment.Type.QUESTION) return;

        // The copy is filtered so that removing questions does not alter the presenter's own feed
        // list.
        ArrayList<MomentViewModel> collection = new ArrayList<>(this.feedItems);
        for (int i = 0; i < collection.size(); i++) {
            if (collection.get(i).type == Moment.Type.QUESTION) {
                collection.remove(i);
                // Stepping i back keeps the next item from being skipped. For [M, Q, M], the Q at
                // index 1 is removed, and the former third item is then checked at index 1,
                // leaving [M, M].
                i--;
            }
        }

        Map<String, Object> params = new HashMap<>();
        params.put("moment_id", model.momentId);
        params.put("moments_list", collection);
        flowManager.startScreenForResult(mView.getHostActivity(), FlowManager.Screen.MOMENT_DETAIL, 113, params);
    }

    @Override
    public void onUserSelected(UserViewModel model) {
        if (mView == null || model == null) return;

        // The current user name is compared with the model's user id to choose PROFILE over
        // MEMBER_DETAIL.
        if (accountManager.getCurrentUserName().equals(model.userId)) {
            flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.PROFILE);
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("member", model);
            flowManager.startScreenKeepingActivity(mView.getHostActivity(), FlowManager.Screen.MEMBER_DETAIL, params);
        }
    }
}
