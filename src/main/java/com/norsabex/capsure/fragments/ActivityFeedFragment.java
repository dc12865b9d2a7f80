package com.norsabex.capsure.fragments;

import com.norsabex.capsure.presenters.views.GroupListView;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ActivityFeedBinding;
import com.norsabex.capsure.presenters.NotificationsPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.views.adapters.ActivityFeedAdapter;
import com.norsabex.capsure.views.models.NotificationViewModel;
import com.norsabex.capsure.views.widgets.feed.ActivityFeedRecyclerView;

import java.util.List;

@UsesPresenter(NotificationsPresenter.class)
public class ActivityFeedFragment extends CapsureFragment<NotificationsPresenter>
    implements GroupListView {

    private ActivityFeedBinding binding;
    private BroadcastReceiver feedReceiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Analytics.trackEventWithParams("Screen View", "Name", "Activity-Feed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_activity_feed, container, false);
        binding.setPresenter(mPresenter);
        setupRecyclerView(binding.recyclerView);

        // Any broadcast with this action makes the presenter retry loading; the intent's contents
        // are ignored.
        feedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.retry();
            }
        };
        // Registered on the activity and unregistered in onDestroy with the same instance, so
        // feedReceiver must not be replaced in between.
        getActivity().registerReceiver(feedReceiver, new IntentFilter("com.capsure.capsure.NOTIFICATION"));

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so setRefreshLayout must tolerate repeated calls; it only stores
        // the reference and sets the color.
        setRefreshLayout(binding.refreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing recyclerView lets setupRecyclerView attach a new adapter if a view is inflated
        // again.
        refreshLayout = null;
        recyclerView = null;
        binding = null;

        getActivity().unregisterReceiver(feedReceiver);
    }

    /* Layout recycler view */
    private SwipeRefreshLayout refreshLayout;
    private ActivityFeedRecyclerView recyclerView;
    private ActivityFeedAdapter adapter;
    private boolean headerOffsetApplied = false;
    /**
     * The list last given to showItems; the presenter appends pages to it.
     */
    private List<NotificationViewModel> shownItems;

    protected void setupRecyclerView(ActivityFeedRecyclerView recyclerView) {
        // A second call keeps the first recycler view and adapter; a new adapter is made only
        // after recyclerView has been cleared.
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
            adapter = new ActivityFeedAdapter(mPresenter);
            recyclerView.setAdapter(adapter);
            this.recyclerView.setRequestMoreContentListener(mPresenter);
            this.recyclerView.addOnLayoutChangeListener(this::onLayoutChanged);

            this.recyclerView.setIsVisibleToUser(true);
        }
    }

    private void onLayoutChanged(View layout, int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The offset is applied once, on the first layout after the adapter exists; later size
        // changes do not move it. It is the part of the screen's header that lies over the list:
        // a header ending 176 px below the list's top gives 176 px, one above the list gives none.
        // It is handed on after this layout pass, as a change asked for within it gets no layout.
        if (adapter != null && !headerOffsetApplied) {
            View header = getActivity().findViewById(R.id.layout_header);
            int[] headerAt = new int[2];
            int[] listAt = new int[2];
            header.getLocationInWindow(headerAt);
            layout.getLocationInWindow(listAt);
            int offset = Math.max(0, headerAt[1] + header.getHeight() - listAt[1]);
            layout.post(() -> adapter.setTopOffset(offset));
            headerOffsetApplied = true;
        }
    }

    protected void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
    }

    /* GroupListView */
    @Override
    public void showItems(List<NotificationViewModel> items) {
        shownItems = items;
        if (adapter != null) {
            // Received items end the loading state before they are shown.
            adapter.setLoading(false);
            adapter.setItems(items);
        }
    }

    @Override
    public void notifyItemsInserted(int count) {
        // The presenter appended count rows to the list it showed last; the adapter holds a copy,
        // so it takes the longer list again.
        if (adapter != null && shownItems != null) {
            adapter.setItems(shownItems);
        }
    }

    @Override
    public void showEmpty() {
        // Nothing is held: no loading row and no stale rows stay.
        if (adapter != null) {
            adapter.setLoading(false);
            adapter.setItems(null);
        }
    }

    public void setNewItemCount(int newItemCount) {
        if (adapter != null) {
            adapter.setNewItemCount(newItemCount);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        if (adapter != null) {
            adapter.setLoading(loading);
        }
    }

    @Override
    public void hideRefresh() {
        // Does nothing before onResume has set the layout, and stops only a refresh that is
        // running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void showLoadingMore() {
        if (adapter != null) {
            adapter.setLoadingMore(true);
        }
    }

    @Override
    public boolean forceNewPresenter() {
        return true;
    }

}
