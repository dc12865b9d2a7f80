/*
 * Binds search-result members to one row layout. After each bind it replaces the text of two views
 * with a copy in which matches of the filter text are coloured.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.UserSearchItemBindingBase;
import com.norsabex.capsure.presenters.SearchPresenter;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.ArrayList;

/**
 * People results of the global search, one row per user. Matches of the search text in the name
 * and username are coloured.
 */
public class MemberListAdapter extends BaseBindingAdapter<MemberViewModel> {

    private final SearchPresenter presenter;
    private String filterText;
    private final int highlightColor;

    public MemberListAdapter(SearchPresenter presenter) {
        super(new ArrayList<>());
        this.presenter = presenter;
        // The colour is resolved once through the app context, so every row shares it.
        this.highlightColor = AppContext.getInstance().getColor(R.color.textRed);
    }

    /**
     * Applies from the next bind. Null turns highlighting off.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        UserSearchItemBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.view_user_search_item, parent, false);
        binding.setPresenter(presenter);
        return new BindingViewHolder(binding);
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        UserSearchItemBindingBase binding = (UserSearchItemBindingBase) holder.getBinding();
        MemberViewModel member = getItem(position);
        binding.setMember(member);
        binding.setIsActive(true);
        binding.setIsAdmin(member.isAdmin);
        // The bindings must be flushed before highlighting, because highlightMatches reads the
        // text the binding just wrote. Otherwise it would colour the previous row's text, and the
        // pending binding would then overwrite it.
        binding.executePendingBindings();
        highlightMatches(binding.statusText);
        highlightMatches(binding.detailText);
    }

    private void highlightMatches(TextView textView) {
        if (filterText != null && textView.getText() != null) {
            // toString drops any spans already on the text, so each bind starts the colouring from
            // plain text.
            textView.setText(SpanTextUtils.highlightWithColor(textView.getText().toString(), filterText, highlightColor));
        }
    }
}
