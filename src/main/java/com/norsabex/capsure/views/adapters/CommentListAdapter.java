/*
 * Lists comments with one row layout each: every row gets the shared link click handler and the
 * presenter at inflation, and at bind time gets its CommentViewModel, which also feeds the row's
 * audio player. Context-menu registration is redone on every bind.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AudioPlayerBaseBinding;
import com.norsabex.capsure.managers.LinkClickHandler;
import com.norsabex.capsure.presenters.MomentCommentsPresenter;
import com.norsabex.capsure.views.models.CommentViewModel;

import java.util.ArrayList;

public class CommentListAdapter extends BaseBindingAdapter<CommentViewModel> {

    private final Fragment fragment;
    private final MomentCommentsPresenter presenter;

    public CommentListAdapter(Fragment fragment, MomentCommentsPresenter presenter) {
        super(new ArrayList<>());
        this.fragment = fragment;
        this.presenter = presenter;
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        AudioPlayerBaseBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_comment_item, parent,
                        false);
        binding.setLinkHandler(LinkClickHandler.getInstance());
        binding.setPresenter(presenter);
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        AudioPlayerBaseBinding binding = (AudioPlayerBaseBinding) holder.getBinding();
        CommentViewModel item = getItem(position);
        binding.setModel(item);
        binding.audioPlayerLayout.setAudioPlayer(item);
        binding.executePendingBindings();
        // Only rows whose model is marked mine get the fragment's context menu; the others are
        // unregistered, so a recycled view does not keep the menu from an earlier own comment.
        if (binding.getModel().mine) {
            fragment.registerForContextMenu(holder.itemView);
        } else {
            fragment.unregisterForContextMenu(holder.itemView);
        }
    }
}
