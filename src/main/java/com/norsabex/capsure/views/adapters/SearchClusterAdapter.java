/*
 * Lists search result clusters, binding the search presenter into each row once when inflated and
 * the cluster's header view model at every bind. After binding, text in the row's input field that
 * matches the current filter is recoloured. The colour is resolved once in the constructor.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.SearchBinding;
import com.norsabex.capsure.presenters.SearchPresenter;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.FeedHeaderViewModel;

import java.util.ArrayList;

public class SearchClusterAdapter extends BaseBindingAdapter<FeedHeaderViewModel> {

    private final SearchPresenter presenter;
    private String filterText;
    private final int highlightColor;

    public SearchClusterAdapter(SearchPresenter presenter) {
        super(new ArrayList<>());
        this.presenter = presenter;

        this.highlightColor = AppContext.getInstance().getColor(R.color.textRed);
    }

    public void setFilterText(String filterText) {
        // Does not notify; rows pick up the new filter when next bound.
        this.filterText = filterText;
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        SearchBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_moment_search_cluster_item, parent, false);
        binding.setPresenter(presenter);
        BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        SearchBinding binding = (SearchBinding) holder.getBinding();
        binding.setModel(getItem(position));
        // Bindings run before highlighting so the field already holds the bound text. Otherwise
        // the pending binding would overwrite the spans.
        binding.executePendingBindings();
        highlightMatches(binding.mSearchInput);
    }

    private void highlightMatches(TextView textView) {
        // With no filter the bound text is left untouched.
        if (filterText != null && textView.getText() != null) {
            CharSequence highlightedText = SpanTextUtils.highlightWithColor(textView.getText().toString(), filterText, highlightColor);
            textView.setText(highlightedText);
        }
    }
}
