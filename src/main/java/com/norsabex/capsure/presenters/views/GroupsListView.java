/*
 * Group list contract: showGroups takes separate subscribed, invited and discovered lists, and
 * updateGroup takes a single model.
 */
package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.List;

public interface GroupsListView extends BaseView {

    void updateGroup(GroupViewModel model);

    void showGroups(List<GroupViewModel> subscribedGroups, List<GroupViewModel> invitedGroups, List<GroupViewModel> discovered);
}
