/*
 * Keeps a copied list of notification models, two loading flags and a spacer height. Every setter
 * changes state and then calls notify. getItemCount, getItemViewType and getItem all work out
 * positions from the same layout, so any change to the row order must touch all three. The
 * presenter and link handler are attached once per created card holder, and the view model is set
 * on every bind.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.FeedCardBinding;
import com.norsabex.capsure.managers.LinkClickHandler;
import com.norsabex.capsure.presenters.NotificationsPresenter;
import com.norsabex.capsure.views.models.NotificationViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity feed (notifications) list. Rows run in this order: a spacer as tall as the top offset,
 * so the first card starts below the header and tab bar, then one card per notification, then one
 * loading row while loading. For example, 3 notifications while loading more give 5 rows.
 */
public class ActivityFeedAdapter extends RecyclerView.Adapter<ActivityFeedAdapter.ViewHolder> {
    private static final int TYPE_SPACER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LOADING = 2;

    private final NotificationsPresenter presenter;
    private final List<NotificationViewModel> items = new ArrayList<>();
    /**
     * Spacer height in pixels. It is applied when the spacer is created and again on every rebind.
     */
    private int topOffset;
    private boolean loading;
    private boolean loadingMore;
    /**
     * How many of the first notifications are new since the list was last seen.
     */
    private int newItemCount;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        public ViewHolder(View itemView, ViewDataBinding binding) {
            super(itemView);
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    public ActivityFeedAdapter(NotificationsPresenter presenter) {
        this.presenter = presenter;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        // Only the spacer row depends on the offset, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    /**
     * Ending loading also ends loading more.
     */
    public void setLoading(boolean loading) {
        // This runs when the flag changes, and also when loading ends while loadingMore is still
        // set. For example, with loading false and loadingMore true, setLoading(false) clears
        // loadingMore and removes the loading row.
        if (this.loading != loading || (!loading && loadingMore)) {
            this.loading = loading;
            if (!loading) loadingMore = false;
            notifyDataSetChanged();
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        // The loading row shows while either flag is set, so turning this off while loading is on
        // leaves the row in place.
        if (this.loadingMore != loadingMore) {
            this.loadingMore = loadingMore;
            notifyDataSetChanged();
        }
    }

    public void setNewItemCount(int newItemCount) {
        this.newItemCount = newItemCount;
    }

    /**
     * The items are copied, so later changes to the caller's list are not seen.
     */
    public void setItems(List<NotificationViewModel> items) {
        this.items.clear();
        // A null list leaves the feed empty, with only the spacer and any loading row.
        if (items != null) this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SPACER: {
                View spacer = new View(parent.getContext());
                // The spacer is a plain View with no binding, so its holder carries null, and
                // onBindViewHolder never asks it for a binding.
                spacer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topOffset));
                return new ViewHolder(spacer, null);
            }
            case TYPE_LOADING: {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_feed_loading_item, parent, false);
                return new ViewHolder(binding.getRoot(), binding);
            }
            default: {
                // The default branch serves TYPE_ITEM. The presenter and link callback are the
                // same for every card, so they are bound once here and not on each bind.
                FeedCardBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_activity_feed_item, parent, false);
                binding.setPresenter(presenter);
                binding.setLinkCallback(LinkClickHandler.getInstance());
                return new ViewHolder(binding.getRoot(), binding);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_SPACER: {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                // A recycled spacer may have been created with an older offset. The layout params
                // are reset only when the height differs, which avoids a needless layout request.
                if (params.height != topOffset) {
                    params.height = topOffset;
                    holder.itemView.setLayoutParams(params);
                }
                break;
            }
            case TYPE_ITEM: {
                FeedCardBinding binding = (FeedCardBinding) holder.getBinding();
                binding.setViewModel(getItem(position));
                // The bindings are applied at once, so a recycled card shows its new notification
                // before it is measured rather than a frame later.
                binding.executePendingBindings();
                break;
            }
            default:
                break;
        }
    }

    public NotificationViewModel getItem(int position) {
        // Positions are shifted by one for the spacer, so position 1 reads items[0]. The spacer at
        // 0 and the loading row at size+1 both give null.
        int index = position - 1;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return 1 + items.size() + (loading || loadingMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_SPACER;
        // Any position past the items is the loading row; with 3 items, position 4 is loading.
        return position <= items.size() ? TYPE_ITEM : TYPE_LOADING;
    }
}
