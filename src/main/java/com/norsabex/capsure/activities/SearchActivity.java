/*
 * Runs search over four tabs (moments, people, places and tags) driven by SearchPresenter.
 * onCreate picks the starting option from the "search_tag" or "search_people" extra and runs a
 * search only on a fresh launch. It then sets up the query field, tabs and list from the
 * presenter's state, and later intents that carry a tag rerun a tag search. The presenter replies
 * through the MembersFeedView callbacks. Each show method gives the single results RecyclerView
 * the adapter type it needs before filling it.
 */
package com.norsabex.capsure.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.SearchBindingBase;
import com.norsabex.capsure.presenters.SearchPresenter;
import com.norsabex.capsure.presenters.SearchPresenter.SearchOption;
import com.norsabex.capsure.presenters.FeedPresenter;
import com.norsabex.capsure.presenters.views.MembersFeedView;
import com.norsabex.capsure.presenters.core.UsesPresenter;
import com.norsabex.capsure.utils.WindowUtils;
import com.norsabex.capsure.views.adapters.FeedItemAdapter;
import com.norsabex.capsure.views.adapters.MemberListAdapter;
import com.norsabex.capsure.views.adapters.SearchClusterAdapter;
import com.norsabex.capsure.views.models.FeedHeaderViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

@UsesPresenter(SearchPresenter.class)
public class SearchActivity extends AbstractCapsureActivity<SearchPresenter> implements MembersFeedView {
    private SearchBindingBase binding;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        binding.setPresenter(mPresenter);

        // "search_tag" takes priority over "search_people". If neither extra is set, uri and
        // option stay null, and the search below runs as MOMENTS with a null query.
        String uri = getIntent().getStringExtra("search_tag");
        SearchOption option = null;
        if (uri != null) {
            option = SearchOption.TAGS;
        } else {
            uri = getIntent().getStringExtra("search_people");
            if (uri != null) {
                option = SearchOption.PEOPLE;
            }
        }

        // A non-null icicle means the activity is being recreated, so no new search starts. The
        // setup calls below read the query and option from the presenter instead.
        if (icicle == null) {
            mPresenter.search(uri, option == null ? SearchOption.MOMENTS : option);
        }

        // onChanged supplies the current query string, which is written back into the field.
        setupSearchField(mPresenter.onChanged());
        setupTabs(mPresenter.getSearchOption());
        setupRecyclerView();

        WindowUtils.applyStatusBarColor(binding.getRoot(), android.support.v4.content.ContextCompat.getColor(this, R.color.backgroundSecondary),
                android.support.v4.content.ContextCompat.getColor(this, R.color.statusBarDark));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent updates the activity's intent to the newest one, so later getIntent calls see
        // it instead of the launching intent.
        setIntent(intent);

        String uri = intent.getStringExtra("search_tag");

        // Only tag intents are handled here; a "search_people" extra on a new intent is ignored.
        // Index 3 is the tags tab, the last one added in setupTabs. Selecting it fires the tab
        // listener, which sets TAGS again, unless that tab is already selected.
        if (uri != null) {
            binding.mSearchView.setText(uri);
            mPresenter.search(uri, SearchOption.TAGS);
            TabLayout.Tab toSelect = binding.mTabs.getTabAt(3);
            if (toSelect != null) toSelect.select();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (binding != null) {
            // After a configuration change, the text currently in the field is sent back to the
            // presenter as the query. The binding check skips this once the activity has been
            // destroyed.
            mPresenter.onQueryChanged(binding.mSearchView.getQuery());
        }
    }

    private void setupSearchField(String query) {
        // When the keyboard closes, the search field loses focus. When it opens, the listener does
        // nothing.
        net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.setEventListener(this,
                (open) -> onSearchFocusChanged(open));

        // The field asks for focus first and is then filled. A null query leaves the field empty.
        binding.mSearchView.requestFocus();
        if (query != null) binding.mSearchView.setText(query);
    }

    private void onSearchFocusChanged(boolean visible) {
        if (!visible) binding.mSearchView.clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hide the keyboard when the touch lands outside the search field and the tabs
        if (binding.mSearchView.isEditing()) {
            final Rect r = new Rect();
            final Rect t = new Rect();
            binding.mSearchView.getGlobalVisibleRect(r);
            binding.mTabs.getGlobalVisibleRect(t);
            // Raw screen coordinates are used so they can be compared with the global visible
            // rects. A touch inside either the field or the tabs keeps the keyboard open. The
            // event is always passed on to super, so the touched view still receives it.
            if (!(r.contains((int) ev.getRawX(), (int) ev.getRawY())
                    || t.contains((int) ev.getRawX(), (int) ev.getRawY())))
                hideSoftKeyboard(binding.mSearchView);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setupTabs(SearchOption searchOption) {
        final TabLayout.Tab moments = binding.mTabs.newTab().setText(R.string.search_moments);
        binding.mTabs.addTab(moments);
        final TabLayout.Tab people = binding.mTabs.newTab().setText(R.string.search_people);
        binding.mTabs.addTab(people);
        final TabLayout.Tab places = binding.mTabs.newTab().setText(R.string.search_places);
        binding.mTabs.addTab(places);
        final TabLayout.Tab tags = binding.mTabs.newTab().setText(R.string.search_tags);
        binding.mTabs.addTab(tags);

        // The tabs are added in the order that matches listener positions 0–3 and index 3 in
        // onNewIntent, so any reordering must change all three places. The saved option is
        // selected before the listener is attached, so restoring it does not call setSearchOption.
        // With a null option, TabLayout's automatic selection of the first added tab stays in
        // place.
        if (searchOption != null) {
            switch (searchOption) {
                case MOMENTS:
                    moments.select();
                    break;
                case PEOPLE:
                    people.select();
                    break;
                case PLACES:
                    places.select();
                    break;
                case TAGS:
                    tags.select();
                    break;
            }
        }

        binding.mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        mPresenter.setSearchOption(SearchOption.MOMENTS);
                        break;
                    case 1:
                        mPresenter.setSearchOption(SearchOption.PEOPLE);
                        break;
                    case 2:
                        mPresenter.setSearchOption(SearchOption.PLACES);
                        break;
                    case 3:
                        mPresenter.setSearchOption(SearchOption.TAGS);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupRecyclerView() {
        binding.mResultsList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void showMoments(List<FeedItemViewModel> items) {
        // An adapter is reused only if it is already a FeedItemAdapter; any other adapter is
        // replaced. Switching tabs therefore swaps adapters. The cast passes the presenter as a
        // FeedPresenter, so a presenter of any other type throws ClassCastException.
        RecyclerView.Adapter adapter = binding.mResultsList.getAdapter();
        if (adapter == null || !(adapter instanceof FeedItemAdapter)) {
            adapter = new FeedItemAdapter((FeedPresenter) mPresenter);
            binding.mResultsList.setAdapter(adapter);
        }
        FeedItemAdapter feedItemAdapter = (FeedItemAdapter) adapter;
        feedItemAdapter.setFilterText(mPresenter.onChanged());
        feedItemAdapter.setItems(items);
    }

    @Override
    public void showPeople(List<MemberViewModel> members) {
        // Same reuse-or-replace rule as showMoments, for MemberListAdapter. The filter text is set
        // before the items, using the presenter's current query.
        RecyclerView.Adapter adapter = binding.mResultsList.getAdapter();
        if (adapter == null || !(adapter instanceof MemberListAdapter)) {
            adapter = new MemberListAdapter(mPresenter);
            binding.mResultsList.setAdapter(adapter);
        }
        MemberListAdapter membersAdapter = (MemberListAdapter) adapter;
        membersAdapter.setFilterText(mPresenter.onChanged());
        membersAdapter.setItems(members);
    }

    @Override
    public void showClusters(List<FeedHeaderViewModel> momentsList) {
        // Same reuse-or-replace rule, for SearchClusterAdapter, which shows cluster headers rather
        // than single moments.
        RecyclerView.Adapter adapter = binding.mResultsList.getAdapter();
        if (adapter == null || !(adapter instanceof SearchClusterAdapter)) {
            adapter = new SearchClusterAdapter(mPresenter);
            binding.mResultsList.setAdapter(adapter);
        }
        SearchClusterAdapter clusterAdapter = (SearchClusterAdapter) adapter;
        clusterAdapter.setFilterText(mPresenter.onChanged());
        clusterAdapter.setItems(momentsList);
    }

    @Override
    public void showEmptyState(boolean loading) {
        // true shows the logo and detaches the adapter, which clears any results on screen. false
        // only hides the logo and leaves the list as it is.
        binding.mLogoImage.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) binding.mResultsList.setAdapter(null);
    }
}
