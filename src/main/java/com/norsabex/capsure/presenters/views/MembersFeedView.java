/*
 * Contract for a screen with three list sections, each fed its own list of member, feed-header or
 * feed-item models.
 */
package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FeedHeaderViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

/**
 * Shows people, clusters and moments found, and the empty state.
 */
public interface MembersFeedView extends BaseView {

    void showPeople(List<MemberViewModel> members);

    void showClusters(List<FeedHeaderViewModel> clusters);

    void showMoments(List<FeedItemViewModel> items);

    /**
     * Takes a flag, so the same call both shows and hides the empty state.
     */
    void showEmptyState(boolean empty);
}
