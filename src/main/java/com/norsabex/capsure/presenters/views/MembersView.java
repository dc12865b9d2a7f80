package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

/**
 * Shows a list of members. MembersPresenter calls this.
 */
public interface MembersView extends BaseView {

    void showMembers(List<MemberViewModel> membersList);
}
