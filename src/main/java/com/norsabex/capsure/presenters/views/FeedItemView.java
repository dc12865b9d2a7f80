package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

/**
 * Shows one feed item and the position of a moment within it.
 */
public interface FeedItemView extends BaseView {

    void showFeedItem(FeedItemViewModel item);

    int getMomentPosition(MomentViewModel item);

    void setDialogVisible(boolean showDialog);
}
