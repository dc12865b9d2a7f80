/*
 * Shows checkable notification settings, one row per item of the list given to the constructor;
 * the base class keeps that list and setItems refills it. Each row gets the settings presenter
 * once when inflated and its item at every bind.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.MomentPresenterBindingBase;
import com.norsabex.capsure.presenters.NotificationSettingsPresenter;
import com.norsabex.capsure.views.models.CheckableItemViewModel;

import java.util.List;

public class NotificationSettingAdapter extends BaseBindingAdapter<CheckableItemViewModel> {

    private final NotificationSettingsPresenter presenter;

    public NotificationSettingAdapter(List<CheckableItemViewModel> data, NotificationSettingsPresenter presenter) {
        // A null list becomes an empty one in the base constructor.
        super(data);
        this.presenter = presenter;
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so every row uses the setting item layout.
        final MomentPresenterBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_notification_setting_item, parent, false);
        binding.setPresenter(presenter);
        final BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        final MomentPresenterBindingBase binding = (MomentPresenterBindingBase) holder.getBinding();
        // Bindings run immediately so the row shows the item's state as soon as it is bound.
        binding.setItem(getItem(position));
        binding.executePendingBindings();
    }
}
