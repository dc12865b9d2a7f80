package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.NotificationViewModel;

import java.util.List;

/**
 * List of notifications with refresh, loading and empty states; pages are appended to the shown list.
 */
public interface GroupListView extends BaseView {

    void showItems(List<NotificationViewModel> notifications);

    void hideRefresh();

    void showEmpty();

    void setLoading(boolean loading);

    void notifyItemsInserted(int count);
}
