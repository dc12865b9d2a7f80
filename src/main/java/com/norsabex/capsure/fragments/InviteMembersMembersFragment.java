/*
 * Lists a group's members under a header with two invite links, and enables those links only once
 * members exist. The group travels through the bundle as a FlowManager.Arguments key. onCreateView
 * restores it and sets it on the presenter before the binding, list and labels are prepared.
 * Member lists arrive through showMembers, the MemberListView callback.
 */
package com.norsabex.capsure.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.LinksListBinding;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.InviteMembersPresenter;
import com.norsabex.capsure.presenters.views.MemberListView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.GroupMemberListAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

/**
 * Shows the list of members to invite to a group
 */
@UsesPresenter(InviteMembersPresenter.class)
public class InviteMembersMembersFragment extends CapsureFragment<InviteMembersPresenter> implements MemberListView
{
   private LinksListBinding binding;
   private GroupMemberListAdapter adapter;

   public static InviteMembersMembersFragment newInstance(GroupViewModel group)
   {
      InviteMembersMembersFragment frag = new InviteMembersMembersFragment();
      Bundle args = new Bundle();
      args.putLong("group", FlowManager.Arguments.store(group));
      frag.setArguments(args);
      return frag;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invite_members_members, container, false);
      binding.setPresenter(mPresenter);

      // Reads the key stored by newInstance. The presenter gets the group before getGroupModel is
      // bound below.
      GroupViewModel group = (GroupViewModel) FlowManager.Arguments.retrieve(getArguments().getLong("group"));
      mPresenter.setGroup(group);

      binding.setGroup(mPresenter.getGroupModel());

      // Both setup steps use binding, so they must follow the inflate above.
      setupList();
      setupLabels();
      return binding.getRoot();
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      binding = null;
      adapter = null;
   }

   /**
    * Setup list and adapter.
    */
   private void setupList()
   {
      binding.list.setLayoutManager(new LinearLayoutManager(getContext()));
      adapter = new GroupMemberListAdapter(mPresenter, null);
      binding.list.setAdapter(adapter);
   }

   /**
    * Setup links header text.
    */
   private void setupLabels()
   {
      // Link views
      binding.linksText.addLink(getString(R.string.invite_members_link_send_invite));
      binding.linksText.addLink(getString(R.string.invite_members_link_contacts));
      binding.linksText.setText(R.string.invite_members_no_members);
   }

   @Override
   public void showMembers(List<MemberViewModel> items)
   {
      adapter.setItems(items);
      // An empty list disables the links: zero members gives false, and one or more enables them.
      binding.setLinksEnabled(items.size() > 0);
   }

   public void onInviteClicked()
   {
      // Clicking invite only asks the presenter to load members again. The list changes only when
      // showMembers is called.
      mPresenter.loadMembers();
   }
}
