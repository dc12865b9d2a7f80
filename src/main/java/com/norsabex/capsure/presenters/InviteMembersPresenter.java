/*
 * Lists the app's known users who are not yet in the group as invite candidates, sorted by full
 * name, and handles taps on them. Taps on the two link texts go to the InviteContactsPresenter
 * owned by the host InviteMembersActivity, to invite by link or to open contacts. When a group is
 * removed, the list is rebuilt.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.InviteMembersActivity;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.presenters.views.MemberListView;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.links.LinksTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteMembersPresenter extends GroupMembersPresenter implements
        MemberActionListener,
        LinksTextView.LinkClickListener
{
    public final ObservableField<Boolean> inviteEnabled = new ObservableField<>(false);

    @Override
    public void takeView(Object view) {
        attachInviteView((MemberListView) view);
    }

    public void attachInviteView(MemberListView view) {
        super.takeView(view);
        // Fills the list as soon as a view is attached.
        loadMembers();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        destroy();
    }

    @Override
    public String getMemberActionLabel(MemberViewModel model) {
        // Labels a member "request pending" when canRemove is true, and "invite" otherwise.
        return AppContext.getInstance().getResources().getString(model.canRemove.get() ?
                R.string.group_members_request_pending : R.string.group_members_invite);
    }

    @Override
    public void onMemberClicked(MemberViewModel model) {
        // Sets RESULT_OK on the host activity after inviting, so the screen that opened it can see
        // that something changed.
        inviteMember(model, group);
        ((MemberListView) mView).getHostActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onMemberAction(MemberViewModel model) {
        onUserSelected((UserViewModel) model);
    }

    public void loadMembers() {
        if (mView == null) {
            return;
        }
        ((MemberListView) mView).showMembers(toMemberViewModels(accountManager.getUsers()));
    }

    // Users who are already members of the group are left out.
    private List<MemberViewModel> toMemberViewModels(ArrayList<User> users) {
        GroupViewModel group = getGroupModel();
        ArrayList<MemberViewModel> items = new ArrayList<>();
        // A null user list gives an empty result. Users who are already members are skipped, and
        // the rest are sorted.
        if (users != null) {
            for (User user : users) {
                if (group.hasMember(user.userId)) {
                    continue;
                }
                items.add(new MemberViewModel(user, accountManager, getGroupModel()));
            }
            sortMembers(items);
        }
        return items;
    }

    private void sortMembers(List<MemberViewModel> items) {
        Collections.sort(items, (a, b) -> compareMembers(a, b));
    }

    private static int compareMembers(MemberViewModel a, MemberViewModel b) {
        // Sorts in ascending order using fullName's own compareTo.
        return a.fullName.compareTo(b.fullName);
    }

    @Override
    public void onLinkClicked(String linkText) {
        if (mView == null) {
            return;
        }
        // Matches the clicked text against the two link strings from resources, so a link acts
        // only if its text equals one of them exactly. Any other text is ignored.
        if (((MemberListView) mView).getResources().getString(R.string.invite_members_link_send_invite).equals(linkText)) {
            getContactsPresenter().inviteByLink();
        } else if (((MemberListView) mView).getResources().getString(R.string.invite_members_link_contacts).equals(linkText)) {
            getContactsPresenter().showContacts();
        }
    }

    private InviteContactsPresenter getContactsPresenter() {
        if (mView == null) {
            return null;
        }
        // Assumes the host activity is an InviteMembersActivity and uses the presenter it exposes.
        return ((InviteMembersActivity) ((MemberListView) mView).getHostActivity()).getPresenter();
    }

    @Override
    protected void onGroupRemoved() {
        // Rebuilds the candidate list after the stored groups change.
        loadMembers();
    }

}
