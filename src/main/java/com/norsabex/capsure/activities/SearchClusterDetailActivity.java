/*
 * Shows the moments in one search cluster. The FeedItemViewModel list stored in
 * FlowManager.Arguments under the "moments_list" id and the title from "moments_cluster" are
 * passed to FeedListPresenter. The presenter calls back setFeedItems and setTitle.
 * setupRecyclerView creates the adapter before those calls, because setFeedItems writes into that
 * adapter.
 */
package com.norsabex.capsure.activities;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MomentsBindingBase;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.presenters.FeedListPresenter;
import com.norsabex.capsure.presenters.FeedPresenter;
import com.norsabex.capsure.presenters.views.FeedSearchView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.views.adapters.FeedItemAdapter;
import com.norsabex.capsure.views.models.FeedItemViewModel;

import java.util.List;

@UsesPresenter(FeedListPresenter.class)
public class SearchClusterDetailActivity extends AbstractCapsureActivity<FeedListPresenter> implements FeedSearchView {
    private MomentsBindingBase binding;
    private FeedItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_cluster_detail);
        binding.setPresenter(mPresenter);

        getHeaderView().setVisibilityFlags(3)
                .setLeftActionListener(vw -> showKeyboardFor(vw));

        setupRecyclerView();

        // A missing extra gives the id -1. If retrieve returns null, the presenter is given no
        // items here. The cast to a list of FeedItemViewModel is unchecked.
        List<FeedItemViewModel> list = (List<FeedItemViewModel>) FlowManager.Arguments.retrieve(getIntent().getLongExtra("moments_list", -1));
        if (list != null) mPresenter.setFeedItems(list);
        mPresenter.setTitle(getIntent().getStringExtra("moments_cluster"));
    }

    private void showKeyboardFor(View vw) {
        mPresenter.goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
        adapter = null;
    }

    private void setupRecyclerView() {
        binding.mMomentsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter needs a FeedPresenter, so FeedListPresenter must also be a FeedPresenter or
        // this cast throws.
        adapter = new FeedItemAdapter((FeedPresenter) mPresenter);
        binding.mMomentsList.setAdapter(adapter);
    }

    @Override
    public void setFeedItems(List<FeedItemViewModel> item) {
        // The filter text comes from the presenter's onChanged and is set before the items are
        // replaced.
        adapter.setFilterText(mPresenter.onChanged());
        adapter.setItems(item);
    }

    @Override
    public void setTitle(String title) {
        getHeaderView().setTitle(title);
    }
}
