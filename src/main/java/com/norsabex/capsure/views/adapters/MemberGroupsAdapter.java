/*
 * Lists a member's groups, binding each row to the presenter and to a flag that chooses whether
 * group actions show. It starts empty; addGroup and removeGroup edit the shared items list and
 * send the matching insert or remove notice.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.GroupActionsBinding;
import com.norsabex.capsure.presenters.MemberDetailPresenter;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;

/**
 * Extends the raw base type, so getItem returns an untyped value that bindItem casts to
 * GroupViewModel.
 */
public class MemberGroupsAdapter extends BaseBindingAdapter {

    private final MemberDetailPresenter presenter;
    private final boolean showGroupActions;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MemberGroupsAdapter(MemberDetailPresenter presenter, boolean showGroupActions) {
        super(new ArrayList<GroupViewModel>());
        this.presenter = presenter;
        this.showGroupActions = showGroupActions;
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int position) {
        GroupActionsBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.view_member_group_item,
                parent, false);
        binding.setPresenter(presenter);
        // The flag is fixed at construction, so it is set once per holder rather than on each
        // bind.
        binding.setShowGroupActions(showGroupActions);
        BindingViewHolder vh = new BindingViewHolder(binding.getRoot());
        vh.setBinding(binding);
        return vh;
    }

    @Override
    public void bindItem(BindingViewHolder vh, int position) {
        GroupViewModel model = (GroupViewModel) getItem(position);
        GroupActionsBinding binding = (GroupActionsBinding) vh.getBinding();
        binding.setViewModel(model);
        binding.executePendingBindings();
    }

    public void addGroup(GroupViewModel group) {
        items.add(group);
        // The group is appended, so its position is the last index.
        notifyItemInserted(items.size() - 1);
    }

    public void removeGroup(GroupViewModel group) {
        // The position is taken before removal, because indexOf would not find the group
        // afterwards; remove deletes the first equal entry.
        int pos = items.indexOf(group);
        items.remove(group);
        notifyItemRemoved(pos);
    }
}
