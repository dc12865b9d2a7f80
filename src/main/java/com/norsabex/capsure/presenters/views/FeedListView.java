/*
 * Adds one call to BaseView, which shows a list of feed item models.
 */
package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FeedItemViewModel;

import java.util.List;

public interface FeedListView extends BaseView {

    void showFeed(List<FeedItemViewModel> feedItems);
}
