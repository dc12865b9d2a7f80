package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.views.models.FeedItemViewModel;

import java.util.List;

/**
 * Feed of items plus upload tasks. It supports single-item updates and removal, errors, progress
 * and an empty state.
 */
public interface FeedView extends BaseView {

    void updateFeedItem(FeedItemViewModel item);

    void showFeed(List<FeedItemViewModel> items, List<MomentUploadTask> tasks);

    void scrollToTop();

    void showProgress(boolean show);

    void showError(String errorMessage);

    void removeFeedItem(FeedItemViewModel item);

    void showEmptyFeed();

    int getItemPosition(FeedItemViewModel item);

    void refreshFeed();
}
