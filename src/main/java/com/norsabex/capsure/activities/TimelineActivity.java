/*
 * Shows the timeline for one group and user, with compare options, in a feed with a fast scroller.
 * onCreate takes the group from FlowManager.Arguments and the user id from the intent and hands
 * both to the presenter. It then either loads compare options on a fresh start or re-applies the
 * selection after recreation. A local broadcast receiver registered here re-applies the selection
 * whenever a comparison concludes and is unregistered in onDestroy. onResume reloads the feed, and
 * the presenter drives the list through the ConfirmView callbacks below.
 */
package com.norsabex.capsure.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;
import com.norsabex.capsure.databinding.TimelineFeedBindingBase;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.presenters.views.ConfirmView;
import com.norsabex.capsure.presenters.CompareTimelinesPresenter;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.TimelineAdapter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.List;

@UsesPresenter(CompareTimelinesPresenter.class)
public class TimelineActivity extends AbstractCapsureActivity<CompareTimelinesPresenter> implements ConfirmView {

    private TimelineFeedBindingBase binding;
    private TimelineAdapter adapter;
    private BroadcastReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_timeline);

        binding.setPresenter(mPresenter);
        // The layout starts in its loading state; onFilterChanged is what clears it.
        binding.setLoading(true);

        // Retrieve group from its arg
        long groupArgId = getIntent().getLongExtra("group", -1);
        GroupViewModel groupVm = (GroupViewModel) FlowManager.Arguments.retrieve(groupArgId);
        mPresenter.setGroup(groupVm);

        // Pass the user from the intent to the presenter
        String userId = getIntent().getStringExtra("user_id");
        mPresenter.onUserSelected(userId);

        // Build the compare options
        if (savedInstanceState == null) {
            mPresenter.loadCompareOptions();
        } else {
            mPresenter.applyCompareSelection();
        }

        // Read only after setGroup, so the layout shows the group the presenter was just given.
        binding.setGroup(mPresenter.getGroupModel());

        getHeaderView().setVisibilityFlags(3).setTitle(R.string.timeline_header_title).setHeaderBackground(ContextCompat.getColor(this, R.color.backgroundSecondary), true).setLeftActionListener(this::showKeyboardFor);

        setupRecyclerView();

        // Re-apply the compare selection once a comparison has concluded
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPresenter.applyCompareSelection();
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this process
        // with this action reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("com.capsure.capsure.COMPARE_CONCLUDED"));
    }

    private void showKeyboardFor(View view) {
        mPresenter.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the feed is refreshed whenever the screen
        // returns.
        mPresenter.loadFeed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        adapter = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void closeFeed() {
        // The compared board is gone, so its timeline closes.
        finish();
    }

    private void setupRecyclerView() {
        adapter = new TimelineAdapter(mPresenter);
        binding.feedRecyclerView.setAdapter(adapter);
        // The presenter also serves as the request-more-content listener for the feed.
        binding.feedRecyclerView.setRequestMoreContentListener(mPresenter);
        binding.feedRecyclerView.setIsVisibleToUser(true);
        binding.fastScroller.setRecyclerView(binding.feedRecyclerView);
        binding.fastScroller.setViewProvider(new BubbleViewProvider());
    }

    @Override
    public void showLiked(FeedItemViewModel item) {

    }

    @Override
    public void removeItem(FeedItemViewModel item) {

    }

    @Override
    public int getMediaIndex(FeedItemViewModel item) {
        return 0;
    }

    @Override
    public void setItems(List<FeedItemViewModel> items, List<MomentUploadTask> uploads) {
        adapter.setItems(items);
    }

    @Override
    public void stopRefreshing() {
        // Stopping a refresh and setLoading(false) have the same effect: the adapter's loading
        // indicator is turned off.
        adapter.setShowLoading(false);
    }

    @Override
    public void setLoading(boolean refreshing) {
        adapter.setShowLoading(refreshing);
    }

    @Override
    public void showEmptyError() {
        // adapter is cleared in onDestroy, so an error callback that arrives after that is dropped
        // instead of failing.
        if (adapter != null) {
            adapter.setShowError(true);
        }
    }

    @Override
    public void showQuery(String query) {

    }

    @Override
    public void onFilterChanged() {
        binding.setLoading(false);
    }

    /**
     * Enlarges the default fast-scroll bubble by overwriting its layout height and width with
     * dimension resources before returning it.
     */
    private class BubbleViewProvider extends DefaultScrollerViewProvider {
        @Override
        public View provideBubbleView(ViewGroup fastScroller) {
            View bubble = super.provideBubbleView(fastScroller);
            bubble.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.timeline_bubble_height);
            bubble.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.timeline_bubble_width);
            return bubble;
        }
    }
}
