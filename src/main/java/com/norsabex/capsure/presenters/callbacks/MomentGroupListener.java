/*
 * Callback that reports a moment and a group chosen together as one selection.
 */
package com.norsabex.capsure.presenters.callbacks;

import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

public interface MomentGroupListener {

    void onMomentGroupSelected(MomentViewModel moment, GroupViewModel group);
}
