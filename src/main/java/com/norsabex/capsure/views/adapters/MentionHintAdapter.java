/*
 * Drop-down hint adapter whose entries are either MentionViewModel objects or any other object
 * shown by its toString text. getItemViewType sorts each entry by its class, and getView inflates
 * the layout for that type and binds the entry into it. The backing list starts empty.
 */
package com.norsabex.capsure.views.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractMentionBinding;
import com.norsabex.capsure.databinding.AuthorNameBinding;
import com.norsabex.capsure.views.models.MentionViewModel;

import java.util.ArrayList;

public class MentionHintAdapter extends ArrayAdapter<Object> {

    public MentionHintAdapter(Context context, int TextViewResourceId) {
        super(context, TextViewResourceId, new ArrayList<>());
        getFilter().toString();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Type 0 entries show their toString text, while type 1 entries are cast to
        // MentionViewModel and bound whole. A new binding is inflated on every call.
        if (getItemViewType(position) == 0) {
            AuthorNameBinding tagItemBinding = DataBindingUtil.inflate(inflater, R.layout.view_tag_hint_item, parent, false);
            tagItemBinding.setText(getItem(position).toString());
            view = tagItemBinding.getRoot();
            tagItemBinding.executePendingBindings();
        }
        else {
            AbstractMentionBinding mentionItemBinding = DataBindingUtil.inflate(inflater, R.layout.view_mention_hint_item, parent, false);
            mentionItemBinding.setViewModel((MentionViewModel) getItem(position));
            view = mentionItemBinding.getRoot();
            mentionItemBinding.executePendingBindings();
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof MentionViewModel ? 1 : 0;
    }

    @Override
    public int getCount() {
        // Any exception from the base count is caught and reported as zero rows.
        try {
            return super.getCount();
        } catch (Exception e) {}
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1.
        return 2;
    }
}
