package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

/**
 * Shows invitees and progress, enables inviting and finishes the invite.
 */
public interface InviteView extends BaseView {

    void finishInvite();

    void showProgress(boolean show);

    void setInviteEnabled(boolean show);

    void showInvitees(List<MemberViewModel> memberList, List<ContactViewModel> contactList);
}
