/*
 * Feed list adapter that inflates its own small-feed-item rows plus a no-data placeholder row, and
 * also serves rows as moments through MomentProvider. Each feed row gets the presenter and the
 * shared link click handler when inflated. At bind time it gets its view model, header user and
 * date label. Text matching the current filter is then recoloured. It keeps its own emptyText, so
 * it overrides setEmptyText, getItemCount and getItemViewType to read that field instead of the
 * base one.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.SmallFeedItemBinding;
import com.norsabex.capsure.databinding.NoDataItemBinding;
import com.norsabex.capsure.managers.LinkClickHandler;
import com.norsabex.capsure.presenters.FeedPresenter;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.ArrayList;

public class FeedItemAdapter extends BaseBindingAdapter<FeedItemViewModel> implements MomentProvider {

    private final FeedPresenter presenter;
    /**
     * Separate from the base class's private emptyText, which this class never sets.
     */
    private String emptyText;
    private int highlightColor;
    private String filterText;

    @Override
    public MomentViewModel getMoment(int position) {
        // Feed rows are returned as moments directly, so the position indexes the same items list.
        return super.getItem(position);
    }

    public FeedItemAdapter(FeedPresenter presenter) {
        super(new ArrayList<>());
        this.presenter = presenter;

        // Resolved once here and used for every highlight in this adapter.
        this.highlightColor = AppContext.getInstance().getColor(R.color.textRed);
    }

    public void setFilterText(String filterText) {
        // Does not notify; the filter applies as rows are next bound.
        this.filterText = filterText;
    }

    @Override
    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final ViewDataBinding binding;
        if (viewType != 1) {
            final SmallFeedItemBinding feedBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_small_feed_item, parent, false);
            binding = feedBinding;
            feedBinding.setPresenter(presenter);
            feedBinding.setLinkListener(LinkClickHandler.getInstance());
            feedBinding.headerBinding.setPresenter(presenter);
        }
        else {
            final NoDataItemBinding textBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_no_data_item, parent, false);
            binding = textBinding;
            // Placeholder text is set when the row is inflated and again on every bindItem.
            textBinding.setText(emptyText);
        }
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            final SmallFeedItemBinding binding = (SmallFeedItemBinding) holder.getBinding();
            final FeedItemViewModel viewModel = getItem(position);
            binding.setFeedItemViewModel(viewModel);
            binding.headerBinding.setUser(viewModel.author.get());
            binding.headerBinding.setLabel(viewModel.dateLabel);
            // Bindings run before highlighting so the text view already holds the bound text. If
            // they ran later, the pending binding would overwrite the coloured spans.
            binding.executePendingBindings();
            highlightMatches(binding.momentText);
        }
        else {
            final NoDataItemBinding textBinding = (NoDataItemBinding) holder.getBinding();
            textBinding.setText(emptyText);
            textBinding.executePendingBindings();
        }
    }

    private void highlightMatches(TextView momentText) {
        // With no filter the bound text stays as it is. With a filter, the text is read back as a
        // plain String and replaced by the result of highlightWithColor.
        if (filterText != null && momentText.getText() != null) {
            CharSequence highlightedText = SpanTextUtils.highlightWithColor(momentText.getText().toString(), filterText, highlightColor);
            momentText.setText(highlightedText);
        }
    }

    @Override
    public int getItemCount() {
        // One placeholder row when the list is empty and emptyText is set; otherwise one row per
        // item.
        return items.size() == 0 && emptyText != null ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads this class's emptyText: an empty list with text set yields one placeholder of type
        // 1, otherwise every row is type 0.
        return items.size() == 0 && emptyText != null ? 1 : 0;
    }
}
