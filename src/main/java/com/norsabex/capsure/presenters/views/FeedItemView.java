package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

/**
 * Shows one feed item, whether it can be edited and the index of the media to save.
 */
public interface FeedItemView extends BaseView {

    void showFeedItem(FeedItemViewModel item);

    int getSaveRequestCode(MomentViewModel item);

    void setEditable(boolean editable);
}
