package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.NotificationViewModel;

import java.util.List;

/**
 * List view with notifications, a loading state, a has-groups flag and scrolling.
 */
public interface GroupListView extends BaseView {

    void showNotifications(List<NotificationViewModel> notifications);

    void showLoading();

    void hideLoading();

    void setHasGroups(boolean hasGroups);

    void scrollToPosition(int position);
}
