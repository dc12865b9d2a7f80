package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.views.models.FeedItemViewModel;

import java.util.List;

/**
 * Feed of items plus upload tasks. It supports item removal, the liked effect, a loading and an
 * error state, the query and closing the feed.
 */
public interface FeedView extends BaseView {

    void showLiked(FeedItemViewModel item);

    void setItems(List<FeedItemViewModel> items, List<MomentUploadTask> tasks);

    void closeFeed();

    void setLoading(boolean loading);

    void showQuery(String query);

    void removeItem(FeedItemViewModel item);

    void showEmptyError();

    int getMediaIndex(FeedItemViewModel item);

    void stopRefreshing();
}
