/*
 * Shows a titled list of feed items: the title is stored until the view is created and then pushed
 * to it, and setFeedItems keeps the items in the inherited field while handing them to the
 * attached view.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.FeedSearchView;
import com.norsabex.capsure.views.models.FeedItemViewModel;

import java.util.List;

public class FeedListPresenter extends FeedPresenter<FeedSearchView> {

    private String title;

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mView.setTitle(title);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String onChanged() {
        return title;
    }

    public void setFeedItems(List<FeedItemViewModel> items) {
        this.feedItems = items;
        mView.setFeedItems(items);
    }
}
