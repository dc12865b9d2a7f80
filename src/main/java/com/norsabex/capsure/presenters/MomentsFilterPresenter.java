/*
 * Feeds the moment feed with the filter owned by the host activity's presenter, so the feed and
 * the filter screen share one FilterViewModel.
 */
package com.norsabex.capsure.presenters;

import com.norsabex.capsure.presenters.views.BaseView;
import android.app.Activity;

import com.norsabex.capsure.activities.MomentsActivity;
import com.norsabex.capsure.presenters.views.FeedView;
import com.norsabex.capsure.views.models.FilterViewModel;

public class MomentsFilterPresenter
        extends MomentFeedPresenter<FeedView> {

    @Override
    protected FilterViewModel getFilterModel() {
        return getFilterPresenter().getFilterModel();
    }

    public FeedFilterPresenter getFilterPresenter() {
        // Returns null unless the host is a MomentsActivity; getFilterModel dereferences the
        // result, so this presenter needs that host.
        Activity activity = ((BaseView) mView).getHostActivity();
        if (activity != null && activity instanceof MomentsActivity) {
            return ((MomentsActivity) activity).getPresenter();
        }

        return null;
    }

}
