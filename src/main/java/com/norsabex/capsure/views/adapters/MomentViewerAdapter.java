/*
 * Lists users as rows of the moment viewer layout. The selection listener is set once per row when
 * inflated, and the user view model at each bind. The list starts empty and is filled through the
 * base setItems.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.UserViewBinding;
import com.norsabex.capsure.presenters.callbacks.UserSelectionListener;
import com.norsabex.capsure.views.models.UserViewModel;

import java.util.ArrayList;

public class MomentViewerAdapter extends BaseBindingAdapter<UserViewModel> {
    private final UserSelectionListener presenter;

    public MomentViewerAdapter(UserSelectionListener presenter) {
        super(new ArrayList<>());
        this.presenter = presenter;
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses this layout.
        UserViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_moment_viewer_item, parent, false);
        binding.setPresenter(presenter);
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        UserViewBinding binding = (UserViewBinding) holder.getBinding();
        // Only the view model changes between binds; the listener set at inflation stays with the
        // recycled row.
        binding.setViewModel(getItem(position));
        binding.executePendingBindings();
    }
}
