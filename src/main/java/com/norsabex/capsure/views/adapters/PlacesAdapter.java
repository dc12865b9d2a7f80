/*
 * Lists place suggestions followed by one trailing search row, bound through data-binding layouts
 * that all get the posting presenter. Positions below the list size are place rows of type 0, and
 * the one extra position is the search row of type 1. onCreateViewHolder and onBindViewHolder hand
 * off to inflateViewHolder and bindItem. setItems replaces the list with range notifications
 * rather than a full refresh.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractActionBinding;
import com.norsabex.capsure.databinding.AbstractTextBinding;
import com.norsabex.capsure.presenters.MomentPostingPresenter;
import com.norsabex.capsure.views.models.PlaceViewModel;

import java.util.ArrayList;
import java.util.List;

public class PlacesAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty, so at first the adapter shows the search row alone.
     */
    private List<PlaceViewModel> items = new ArrayList<>();
    private final MomentPostingPresenter presenter;

    public PlacesAdapter(MomentPostingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public PlacesViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final ViewDataBinding binding;
        // Both layouts get the presenter when inflated; only place rows get data later.
        if (viewType != 1) {
            final AbstractTextBinding textBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_places_item, parent, false);
            binding = textBinding;
            textBinding.setPresenter(presenter);
        }
        else {
            final AbstractActionBinding actionBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_places_search, parent, false);
            binding = actionBinding;
            actionBinding.setPresenter(presenter);
        }
        PlacesViewHolder holder = new PlacesViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PlacesViewHolder) holder, position);
    }

    public void bindItem(PlacesViewHolder holder, int position) {
        // The search row has no model, so binding it does nothing.
        if (getItemViewType(position) != 1) {
            final PlaceViewModel place = items.get(position);
            final AbstractTextBinding binding = (AbstractTextBinding) holder.getBinding();
            binding.setModel(place);
            binding.executePendingBindings();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((PlacesViewHolder) holder);
    }

    public void recycleHolder(PlacesViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Example: 3 places give 4 rows, positions 0 to 2 for places and position 3 for the search
        // row. With no places the count is 1.
        return items.size() + 1;
    }

    /**
     * The passed list is copied, as the presenter refills the same list and the old size must
     * stay known.
     */
    public void setItems(ArrayList<PlaceViewModel> items) {
        // The removal is reported with the old size before the field changes, then the insertion
        // with the new size. The search row after them is never reported as changed.
        notifyItemRangeRemoved(0, this.items.size());
        this.items = new ArrayList<>(items);
        notifyItemRangeInserted(0, items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 places: position 2 gives 0 and position 3 gives 1.
        return position < items.size() ? 0 : 1;
    }

    /**
     * Holds each row's binding, which is null until inflateViewHolder calls setBinding right after
     * construction.
     */
    protected class PlacesViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public PlacesViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
