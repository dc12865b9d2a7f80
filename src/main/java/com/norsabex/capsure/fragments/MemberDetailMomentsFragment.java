/*
 * Shows one member's moments in a single vertical list. The member arrives as a serializable
 * argument and is set on UserMomentsPresenter before the FeedItemAdapter is created. showFeed
 * fills the adapter and sets its empty text.
 */
package com.norsabex.capsure.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.GroupListItemBindingBase;
import com.norsabex.capsure.presenters.FeedPresenter;
import com.norsabex.capsure.presenters.UserMomentsPresenter;
import com.norsabex.capsure.presenters.views.FeedListView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.FeedItemAdapter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.List;

/**
 * Shows the moments of a specific member
 */
@UsesPresenter(UserMomentsPresenter.class)
public class MemberDetailMomentsFragment extends CapsureFragment<UserMomentsPresenter> implements FeedListView
{
   private FeedItemAdapter adapter;
   private GroupListItemBindingBase binding;

   public static Fragment newInstance(UserViewModel userViewModel)
   {
      MemberDetailMomentsFragment frag = new MemberDetailMomentsFragment();
      Bundle args = new Bundle();
      args.putSerializable("member", userViewModel);
      frag.setArguments(args);
      return frag;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      binding = DataBindingUtil.inflate(inflater, R.layout.fragment_member_detail_moments, container, false);
      binding.setPresenter(mPresenter);

      // The user is set before setupList builds the list.
      mPresenter.setUser((UserViewModel) getArguments().getSerializable("member"));

      setupList();
      return binding.getRoot();
   }

   /**
    * Setup recycler view.
    */
   private void setupList()
   {
      binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      // The cast needs the presenter to be a FeedPresenter at runtime. Otherwise creating the view
      // throws ClassCastException.
      adapter = new FeedItemAdapter((FeedPresenter) mPresenter);
      binding.recyclerView.setAdapter(adapter);
   }

   @Override
   public void onDestroy()
   {
      super.onDestroy();
      binding = null;
      adapter = null;
   }

   @Override
   public void showFeed(List<FeedItemViewModel> items)
   {
      // Calls made before onCreateView or after onDestroy find a null adapter and are ignored.
      if (adapter != null)
      {
         adapter.setItems(items);
         // The empty text is set on every delivery, after the items.
         adapter.setEmptyText(getString(R.string.member_detail_no_posts));
      }
   }
}
