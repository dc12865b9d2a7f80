/*
 * Lists blocked users. The header's left action calls the presenter's goBack, and an empty list
 * adapter is created and then filled each time the presenter calls showUsers. On tablets the
 * screen shows as a dimmed, dialog-sized window.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Pair;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.RecyclerPresenterBinding;
import com.norsabex.capsure.presenters.BlockedUsersPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.presenters.views.UserListView;
import com.norsabex.capsure.views.adapters.BaseBindingAdapter;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.List;

@UsesPresenter(BlockedUsersPresenter.class)
public class BlockedUsersActivity extends AbstractCapsureActivity<BlockedUsersPresenter> implements UserListView
{
	private RecyclerPresenterBinding binding;
	private BaseBindingAdapter<UserViewModel> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setupTabletLayout();

		binding = DataBindingUtil.setContentView(this, R.layout.activity_blocked_users);
		binding.setPresenter(mPresenter);

		getHeaderView().setVisibilityFlags(3)
				.setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true)
				.setTitle(R.string.blocked_users_header_title)
				.setLeftActionListener(this::showKeyboardFor);

		setupList();
	}

	/**
	 * Header left-action handler; it only asks the presenter to go back.
	 */
	private void showKeyboardFor(View view)
	{
		mPresenter.goBack();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		binding = null;
		adapter = null;
	}

	private void setupList()
	{
		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// Starts with no items. Each row is inflated from the blocked-user layout with its
		// UserViewModel and the presenter bound as variables, so rows can call the presenter.
		adapter = new BaseBindingAdapter<>(null,
				R.layout.view_blocked_user_item,
				BR.viewModel,
				new Pair<Integer, Object>(BR.presenter,
				mPresenter));

		binding.recyclerView.setAdapter(adapter);
	}

	@Override
	public void showUsers(List<UserViewModel> connections)
	{
		adapter.setItems(connections);
		// An empty list shows the no-items text, while a non-empty one passes null to clear it.
		adapter.setEmptyText(connections.size() == 0 ? getString(R.string.blocked_users_no_items) : null);
	}
}
