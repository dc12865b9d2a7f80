/*
 * Member row callback: supplies a member's action label and receives row clicks and actions.
 */
package com.norsabex.capsure.presenters.callbacks;

import com.norsabex.capsure.views.models.MemberViewModel;

public interface MemberActionListener {

    String getMemberActionLabel(MemberViewModel member);

    void onMemberClicked(MemberViewModel member);

    void onMemberAction(MemberViewModel member);
}
