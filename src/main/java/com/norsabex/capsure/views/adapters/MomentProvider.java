/*
 * Gives position-indexed access to moment view models, as FeedItemAdapter does.
 */
package com.norsabex.capsure.views.adapters;

import com.norsabex.capsure.views.models.MomentViewModel;

public interface MomentProvider {
    MomentViewModel getMoment(int position);
}
