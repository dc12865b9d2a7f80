package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FeedItemViewModel;

import java.util.List;

/**
 * Shows search results under a title.
 */
public interface FeedSearchView extends BaseView {

    void setTitle(String title);

    void setFeedItems(List<FeedItemViewModel> result);
}
