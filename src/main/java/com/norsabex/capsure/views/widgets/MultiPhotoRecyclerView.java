/*
 * Horizontal RecyclerView that pages through a moment's media items and keeps an optional
 * TabLayout of dots in step with it. setData fills the inner PhotoAdapter and returns to item 0.
 * setupPageIndicators builds one tab per adapter item, so it has to be called after setData.
 * currentPage is shared by both directions: a scroll that settles calls showPage, which selects
 * the matching tab, and a tab the user selects scrolls the list. Every bound photo receives the
 * moment, its item and the current click listener through data binding.
 */
package com.norsabex.capsure.views.widgets;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.FeedPhotoBinding;
import com.norsabex.capsure.presenters.callbacks.MomentFeedItemListener;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal, one-page-at-a-time list of a multi-photo moment's media items. A tab strip set up by
 * setupPageIndicators shows one dot per item and follows the current page; tapping a dot turns to
 * that page. Tapping a photo reports it to the item click listener.
 */
public class MultiPhotoRecyclerView extends RecyclerView {

    private final PhotoAdapter photoAdapter = new PhotoAdapter();
    private LinearLayoutManager layoutManager;
    private MomentFeedItemListener itemClickListener;
    private TabLayout pageIndicators;
    /**
     * Index of the page shown or being scrolled to. It is updated before a tab is selected or the
     * list scrolled, so each side can tell the other's change from its own.
     */
    private int currentPage;

    public MultiPhotoRecyclerView(Context context) {
        super(context);
        init();
    }

    public MultiPhotoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiPhotoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // PagerSnapHelper makes every scroll or fling settle on exactly one item, so when
        // scrolling goes idle one item is fully visible.
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(photoAdapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    // NO_POSITION comes back when no item is fully visible, as with an empty list,
                    // and then the dots are left as they are.
                    int page = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (page != NO_POSITION) {
                        showPage(page);
                    }
                }
            }
        });
    }

    public void setItemClickListener(MomentFeedItemListener listener) {
        this.itemClickListener = listener;
        // Rebinds the visible holders, because onBindViewHolder is the only place the listener is
        // handed to a photo's binding.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the moment's media items from the first one. A moment without items shows nothing.
     */
    public void setData(MomentViewModel moment) {
        photoAdapter.setMoment(moment);
        // Going back to 0 here also decides which dot setupPageIndicators marks as selected.
        currentPage = 0;
        scrollToPosition(0);
    }

    public void setupPageIndicators(TabLayout tabs) {
        this.pageIndicators = tabs;
        // Old listeners and tabs are dropped first, so binding the same TabLayout again neither
        // stacks listeners nor duplicates dots.
        tabs.clearOnTabSelectedListeners();
        tabs.removeAllTabs();
        int count = photoAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // The second argument selects the tab for currentPage as it is added. This happens
            // before the listener below is attached, so it triggers no scroll.
            tabs.addTab(tabs.newTab().setCustomView(R.layout.view_multi_photo_page_indicator), i == currentPage);
        }
        // A single photo needs no dots.
        tabs.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // When showPage selects a tab, currentPage already holds that position, so this
                // check keeps the selection from scrolling the list again; only a tap on another
                // dot scrolls.
                if (tab.getPosition() != currentPage) {
                    currentPage = tab.getPosition();
                    smoothScrollToPosition(currentPage);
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

    private void showPage(int page) {
        currentPage = page;
        // Skipped when no TabLayout is attached or it has fewer tabs than the page index, e.g.
        // tabs built while the adapter held fewer items.
        if (pageIndicators != null && page < pageIndicators.getTabCount()) {
            TabLayout.Tab tab = pageIndicators.getTabAt(page);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    /**
     * Keeps its own copy of the moment's item list, where a null moment or null items give zero
     * items; the moment itself goes to every photo binding.
     */
    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        private MomentViewModel moment;
        private final List<MediaItemViewModel> items = new ArrayList<>();

        void setMoment(MomentViewModel moment) {
            this.moment = moment;
            items.clear();
            if (moment != null && moment.items != null) {
                items.addAll(moment.items);
            }
            notifyDataSetChanged();
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FeedPhotoBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.view_multi_photo_item, parent, false);
            return new PhotoHolder(binding);
        }

        @Override
        public void onBindViewHolder(PhotoHolder holder, int position) {
            // Variables are set on every bind because holders are recycled between positions.
            // executePendingBindings applies them at once, so a reused view never shows the
            // previous item for a frame.
            holder.binding.setPresenter(itemClickListener);
            holder.binding.setMoment(moment);
            holder.binding.setItem(items.get(position));
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final FeedPhotoBinding binding;

        PhotoHolder(FeedPhotoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
