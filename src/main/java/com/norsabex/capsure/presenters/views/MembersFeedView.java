package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FeedHeaderViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

/**
 * Shows members, headers and feed items, and a progress indicator.
 */
public interface MembersFeedView extends BaseView {

    void showMembers(List<MemberViewModel> members);

    void showHeaders(List<FeedHeaderViewModel> headers);

    void showFeedItems(List<FeedItemViewModel> items);

    void showProgress(boolean progress);
}
