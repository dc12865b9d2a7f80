/*
 * Generic RecyclerView adapter that binds each item of a list into a data-binding layout and can
 * show one placeholder row when the list is empty. onCreateViewHolder and onBindViewHolder hand
 * off to inflateViewHolder and bindItem. Subclasses override these two with their own layouts. The
 * base versions need the layout id and variable id from the four-argument constructor. View type 1
 * marks the placeholder row and type 0 a normal item.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.NoDataItemBinding;

import java.util.ArrayList;
import java.util.List;

public class BaseBindingAdapter<T> extends RecyclerView.Adapter {
    /**
     * Never null, because a null list passed to either constructor is replaced by an empty
     * ArrayList. setItems refills this same instance.
     */
    protected final List<T> items;
    protected final int layoutResId;
    protected final int bindingVariableId;
    private String emptyText;
    private Pair<Integer, Object>[] extraBindings;

    public BaseBindingAdapter(List<T> items) {
        this.items = items == null ? new ArrayList<>() : items;
        // -1 means no layout and no variable, so the base inflateViewHolder and bindItem throw
        // unless a subclass overrides them.
        this.layoutResId = -1;
        this.bindingVariableId = -1;
        this.extraBindings = null;
    }

    public BaseBindingAdapter(List<T> items, int itemResId, int variableId, Pair<Integer, Object>... otherBindingsSpecs) {
        this.items = items == null ? new ArrayList<>() : items;
        this.layoutResId = itemResId;
        this.bindingVariableId = variableId;
        // Each pair maps a binding variable id to a value, set on every item row after the item
        // itself.
        this.extraBindings = otherBindingsSpecs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        if (layoutResId == -1) throw new IllegalStateException("onCreteViewHolder must be overriden or itemResId provided");

        final ViewDataBinding binding;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The no-data layout gets the current emptyText when inflated, and bindItem sets it again
        // through the emptyText variable.
        if (viewType != 1) {
            binding = DataBindingUtil.inflate(inflater, layoutResId, parent, false);
        }
        else {
            final NoDataItemBinding emptyBinding = DataBindingUtil.inflate(inflater, R.layout.view_no_data_item, parent, false);
            binding = emptyBinding;
            emptyBinding.setText(emptyText);
        }
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(BindingViewHolder holder, int position) {
        // The check runs before the view type test, so the placeholder row also needs a variable
        // id here.
        if (bindingVariableId == -1) throw new IllegalStateException("onBindViewHolder must be overriden or viewModelBindingVariableId provided");

        final ViewDataBinding binding = holder.getBinding();
        if (holder.getItemViewType() != 1) {
            binding.setVariable(bindingVariableId, getItem(position));
            if (extraBindings != null) {
                for (Pair<Integer, Object> pair : extraBindings) {
                    binding.setVariable(pair.first, pair.second);
                }
            }
        }
        else {
            binding.setVariable(BR.emptyText, emptyText);
        }
        // Runs the pending bindings immediately instead of on the next frame.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // With no items and emptyText "Nothing here" the count is 1, the placeholder. With no
        // items and a null emptyText it is 0. With 5 items it is 5, whatever emptyText holds.
        return items.size() == 0 && emptyText != null ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is ignored: either the list is empty and its one row is the placeholder, or
        // every row is an item.
        return items.size() == 0 && emptyText != null ? 1 : 0;
    }

    /**
     * Clears and refills the list held since construction, so a list handed to the constructor
     * changes too, then redraws everything.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the new pairs reach only rows bound afterwards.
     */
    public void setExtraBindings(Pair<Integer, Object>... bindings) {
        this.extraBindings = bindings;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The View constructor leaves binding null until setBinding is called.
     */
    protected class BindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            setBinding(binding);
        }

        public BindingViewHolder(View itemView) {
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
