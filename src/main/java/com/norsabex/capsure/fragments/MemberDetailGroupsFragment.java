/*
 * Shows a member's groups in three stacked lists, each with its own MemberGroupsAdapter fed by
 * MemberDetailPresenter. The member and group come in as serializable arguments and are set on the
 * presenter before the user model is bound. showGroups fills all three lists and sets one
 * visibility flag per list from whether that list is empty. updateGroup moves one group from the
 * first list to the third and recomputes the two flags it affects.
 */
package com.norsabex.capsure.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MemberListBinding;
import com.norsabex.capsure.presenters.MemberDetailPresenter;
import com.norsabex.capsure.presenters.views.GroupsListView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.MemberGroupsAdapter;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.List;

/**
 * Shows three lists of groups for a member.
 */
@UsesPresenter(MemberDetailPresenter.class)
public class MemberDetailGroupsFragment extends CapsureFragment<MemberDetailPresenter> implements GroupsListView
{
   private MemberListBinding binding;
   private MemberGroupsAdapter primaryAdapter;
   private MemberGroupsAdapter secondaryAdapter;
   private MemberGroupsAdapter tertiaryAdapter;

   public static Fragment newInstance(UserViewModel userViewModel, GroupViewModel group)
   {
      MemberDetailGroupsFragment frag = new MemberDetailGroupsFragment();
      Bundle args = new Bundle();
      args.putSerializable("member", userViewModel);
      args.putSerializable("group", group);
      frag.setArguments(args);
      return frag;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_member_detail_groups, container, false);
      binding.setPresenter(mPresenter);

      // Group and user must be set before getUser is bound on the next lines.
      mPresenter.setGroup((GroupViewModel) getArguments().getSerializable("group"));
      mPresenter.setUser((UserViewModel) getArguments().getSerializable("member"));

      binding.setViewModel(mPresenter.getUser());

      setupLists();
      return binding.getRoot();
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      binding = null;
      primaryAdapter = null;
      tertiaryAdapter = null;
   }

   /**
    * Set up the three group lists and their adapters.
    */
   private void setupLists()
   {
      // Groups
      primaryAdapter = new MemberGroupsAdapter(mPresenter, true);
      binding.groupList.setLayoutManager(new LinearLayoutManager(getContext()));
      binding.groupList.setAdapter(primaryAdapter);

      // Admins
      secondaryAdapter = new MemberGroupsAdapter(mPresenter, false);
      // The admin and member adapters are built with false, unlike the first list's true.
      binding.adminList.setLayoutManager(new LinearLayoutManager(getContext()));
      binding.adminList.setAdapter(secondaryAdapter);

      // Members
      tertiaryAdapter = new MemberGroupsAdapter(mPresenter, false);
      binding.memberList.setLayoutManager(new LinearLayoutManager(getContext()));
      binding.memberList.setAdapter(tertiaryAdapter);

      // None of the three lists takes part in nested scrolling with an enclosing scroll parent.
      ViewCompat.setNestedScrollingEnabled(binding.groupList, false);
      ViewCompat.setNestedScrollingEnabled(binding.adminList, false);
      ViewCompat.setNestedScrollingEnabled(binding.memberList, false);
   }

   @Override
   public void showGroups(List<GroupViewModel> groups, List<GroupViewModel> admins, List<GroupViewModel> friends)
   {
      // Update lists
      primaryAdapter.setItems(groups);
      secondaryAdapter.setItems(admins);
      tertiaryAdapter.setItems(friends);

      // Each flag is true only for a non-empty list. For example, 2 groups, 0 admins and 1 friend
      // give true, false, true.
      boolean showFirst = groups.size() > 0;
      boolean showSecond = admins.size() > 0;
      boolean showThird = friends.size() > 0;

      // Update label states
      binding.setShowInstructions(showFirst);
      // Flags map by position: the admins count decides showMembers and the friends count decides
      // showGroups.
      binding.setShowMembers(showSecond);
      binding.setShowGroups(showThird);
   }

   @Override
   public void updateGroup(GroupViewModel model)
   {
      // Moves the group from the first list to the third. The second list is untouched, so its
      // flag stays as it was.
      primaryAdapter.removeGroup(model);
      tertiaryAdapter.addGroup(model);

      // Update visibility
      binding.setShowInstructions(primaryAdapter.getItemCount() > 0);
      binding.setShowGroups(tertiaryAdapter.getItemCount() > 0);
      // Applies the changed flags at once instead of waiting for the next scheduled binding pass.
      binding.executePendingBindings();
   }
}
