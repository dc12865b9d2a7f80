/*
 * Shows the moments of one user as a feed. Attaching the view through takeView or bindView
 * triggers one load when the user is set and has isActiveChat; the loaded moments replace
 * feedItems and are shown. In every other case an empty feed is shown. setUser must be called
 * before the view is attached.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.models.PagedResponse;
import com.norsabex.capsure.presenters.views.FeedListView;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;
import java.util.List;

public class UserMomentsPresenter extends FeedPresenter {
    private UserViewModel user;

    @Override
    public void takeView(Object view) {
        bindView((FeedListView) view);
    }

    /**
     * Selecting a user does nothing on this screen.
     */
    @Override
    public void onUserSelected(UserViewModel userViewModel) {
        // ignored
    }

    private void loadMoments() {
        // Moments load only for a set user with isActiveChat. Otherwise an empty feed is shown
        // right away.
        if (user != null && user.isActiveChat) {
            subscription = dataService.getUserMoments(user.userId)
                    .observeOn(dataService.getMainScheduler())
                    .subscribe(this::onMomentsLoaded, this::handleThrowable);
        } else {
            ((FeedListView) mView).showFeed(new ArrayList<>());
        }
    }

    private void onMomentsLoaded(PagedResponse<Moment> moments) {
        // The finished load is released first, and the feed is then replaced as a whole, not
        // appended to.
        cancelRequests();
        feedItems = toFeedItems(moments.items);
        ((FeedListView) mView).showFeed(feedItems);
    }

    private List<FeedItemViewModel> toFeedItems(List<Moment> moments) {
        List<FeedItemViewModel> result = new ArrayList<>();
        for(Moment moment: moments) {
            result.add(new FeedItemViewModel(moment, accountManager));
        }
        return result;
    }

    public void setUser(UserViewModel user) {
        this.user = user;
    }

    public void bindView(FeedListView view) {
        // The view must be attached first, because both load paths show their results through
        // mView.
        super.takeView(view);
        loadMoments();
    }
}
