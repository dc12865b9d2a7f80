/*
 * Shows groups in a selection list. A per-row selected flag is built once in the constructor from
 * a list of group ids, matched to the groups by position, and pushed into each row's binding on
 * bind.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.GroupItemBindingBase;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends BaseBindingAdapter<GroupViewModel> {

    /**
     * Parallel to items by index; it is built only in the constructor, so bindItem relies on the
     * items keeping their order and size.
     */
    private final List<Boolean> selections;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * A null selected list marks every group unselected; otherwise a group is selected when its
     * groupId is in the list. Example: ids [a] over groups a, b give [true, false].
     */
    public GroupSelectAdapter(List<GroupViewModel> groups, List<String> selected) {
        super(groups);
        selections = new ArrayList<>();
        for (GroupViewModel gm : items) {
            if (selected != null) {
                selections.add(selected.contains(gm.groupId));
            } else {
                selections.add(false);
            }
        }
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.view_group_selection_item, parent, false);
        // The root and the binding are stored separately on the holder, and bindItem casts the
        // binding back later.
        BindingViewHolder vh = new BindingViewHolder(binding.getRoot());
        vh.setBinding(binding);
        return vh;
    }

    @Override
    public void bindItem(BindingViewHolder vh, int position) {
        GroupViewModel model = getItem(position);
        GroupItemBindingBase binding = (GroupItemBindingBase) vh.getBinding();
        binding.setViewModel(model);
        binding.setSelected(!selections.get(position));
        binding.executePendingBindings();
    }

}
