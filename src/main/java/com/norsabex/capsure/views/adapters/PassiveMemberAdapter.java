/*
 * Lists a group's passive members, binding the group view model into each row once when inflated
 * and the member view model at every bind. The list starts empty and is filled through the base
 * setItems.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.GroupMemberItemBinding;
import com.norsabex.capsure.views.models.GroupViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.ArrayList;

public class PassiveMemberAdapter extends BaseBindingAdapter<MemberViewModel> {

    private GroupViewModel group;

    public PassiveMemberAdapter(GroupViewModel group) {
        super(new ArrayList<>());
        this.group = group;
    }


    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses this layout.
        GroupMemberItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_passive_member_item, parent, false);
        // Every row shares the single group passed to the constructor.
        binding.setGroupViewModel(group);
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        MemberViewModel passiveMember = getItem(position);
        GroupMemberItemBinding binding = (GroupMemberItemBinding) holder.getBinding();
        binding.setMemberViewModel(passiveMember);
        binding.executePendingBindings();
    }

}
