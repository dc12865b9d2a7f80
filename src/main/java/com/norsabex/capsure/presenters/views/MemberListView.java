/*
 * Adds one call to BaseView, which shows a list of member view models.
 */
package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

public interface MemberListView extends BaseView {

    void showMembers(List<MemberViewModel> members);
}
