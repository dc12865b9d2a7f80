package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.GroupViewModel;

/**
 * Shows a group, its loading state and the membership join flags.
 */
public interface GroupView extends BaseView {

    void showGroup(GroupViewModel model);

    void hideContent();

    void setLoading(boolean temp);

    void setMembershipState(boolean join, boolean member);

    void showContent();
}
