/*
 * Callback for a feed selection that passes the chosen media item together with its moment.
 */
package com.norsabex.capsure.presenters.callbacks;

import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

public interface MomentFeedItemListener {

    void onMomentItemSelected(MediaItemViewModel mediaItem, MomentViewModel moment);
}
