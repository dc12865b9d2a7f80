/*
 * Holds copies of the member and contact results plus a loading flag, and works out every row from
 * them. getItemCount and getItemViewType share the memberRows and contactRows arithmetic, and
 * onBindViewHolder reverses it to find the list index, so the three must change together. Loading
 * takes precedence over any results held, and an empty result gives the no-results row instead of
 * no rows.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.ActionBindingBase;
import com.norsabex.capsure.databinding.ContactRowBinding;
import com.norsabex.capsure.databinding.UserSearchItemBindingBase;
import com.norsabex.capsure.databinding.TextLabelBindingBase;
import com.norsabex.capsure.presenters.UserContactPresenter;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * People search results for inviting into a board. While loading there is one loading row. With
 * no results there is one no-results row. Otherwise the app's users come first under their header,
 * then the device contacts under theirs; a section without entries has no header. For example, 2
 * users and 3 contacts give 7 rows: header at 0, users at 1-2, header at 3, contacts at 4-6.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MEMBER = 1;
    private static final int TYPE_CONTACT = 2;
    private static final int TYPE_LOADING = 3;
    private static final int TYPE_NO_RESULTS = 4;

    private final UserContactPresenter presenter;
    private final List<MemberViewModel> members = new ArrayList<>();
    private final List<ContactViewModel> contacts = new ArrayList<>();
    private final int highlightColor;
    private String query;
    private boolean loading;

    public SearchResultsAdapter(UserContactPresenter presenter) {
        this.presenter = presenter;
        this.highlightColor = AppContext.getInstance().getColor(R.color.textRed);
    }

    /**
     * Applies from the next bind; matches of the query in names are coloured.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Results end loading. Null lists count as empty.
     */
    public void setItems(List<MemberViewModel> members, List<ContactViewModel> contacts) {
        this.members.clear();
        if (members != null) this.members.addAll(members);
        this.contacts.clear();
        if (contacts != null) this.contacts.addAll(contacts);
        // Loading is cleared directly, so one notify covers both the new results and the removal
        // of the loading row.
        this.loading = false;
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        // An unchanged flag skips the refresh. Results already held stay in the lists and show
        // again when loading ends.
        if (this.loading != loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    private int memberRows() {
        // A section counts its header only when it has entries, so 2 members give 3 rows and none
        // give 0.
        return members.isEmpty() ? 0 : members.size() + 1;
    }

    private int contactRows() {
        return contacts.isEmpty() ? 0 : contacts.size() + 1;
    }

    @Override
    public int getItemCount() {
        // Loading shows a single row even when results are held.
        if (loading) return 1;
        int count = memberRows() + contactRows();
        // When there are no result rows, the one row left is the no-results row.
        return count == 0 ? 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        if (loading) return TYPE_LOADING;
        if (memberRows() + contactRows() == 0) return TYPE_NO_RESULTS;
        // Positions below memberRows belong to the member section, whose header is at 0. With no
        // members memberRows is 0, so the contacts header moves to position 0.
        if (position < memberRows()) {
            return position == 0 ? TYPE_HEADER : TYPE_MEMBER;
        }
        return position == memberRows() ? TYPE_HEADER : TYPE_CONTACT;
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding;
        switch (viewType) {
            case TYPE_HEADER:
                binding = DataBindingUtil.inflate(inflater, R.layout.view_user_search_header, parent, false);
                break;
            case TYPE_LOADING:
                binding = DataBindingUtil.inflate(inflater, R.layout.view_feed_loading_item, parent, false);
                break;
            case TYPE_NO_RESULTS: {
                ActionBindingBase noResultsBinding = DataBindingUtil.inflate(inflater, R.layout.view_user_search_no_results_item, parent, false);
                noResultsBinding.setPresenter(presenter);
                binding = noResultsBinding;
                break;
            }
            case TYPE_CONTACT: {
                ContactRowBinding contactBinding = DataBindingUtil.inflate(inflater, R.layout.view_invite_contact_item, parent, false);
                contactBinding.setPresenter(presenter);
                // The presenter's group model is attached once, when the holder is created, and
                // not on each bind.
                contactBinding.setGroupViewModel(presenter.getGroupModel());
                binding = contactBinding;
                break;
            }
            default: {
                // The default branch serves TYPE_MEMBER.
                UserSearchItemBindingBase memberBinding = DataBindingUtil.inflate(inflater, R.layout.view_user_search_item, parent, false);
                memberBinding.setPresenter(presenter);
                binding = memberBinding;
                break;
            }
        }
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        switch (holder.getItemViewType()) {
            case TYPE_HEADER: {
                TextView label = ((TextLabelBindingBase) binding).label;
                // Position 0 is the members header only when members exist. With no members the
                // header at 0 belongs to the contacts, and a header at any later position is the
                // contacts header.
                label.setText(position == 0 && !members.isEmpty()
                        ? R.string.search_people_header_members : R.string.search_people_header_contacts);
                break;
            }
            case TYPE_MEMBER: {
                UserSearchItemBindingBase memberBinding = (UserSearchItemBindingBase) binding;
                // Minus one for the header at 0, so position 1 reads members[0].
                MemberViewModel member = members.get(position - 1);
                memberBinding.setMember(member);
                memberBinding.setIsActive(true);
                memberBinding.setIsAdmin(member.isAdmin);
                memberBinding.executePendingBindings();
                // Only the status text is highlighted here, after the bindings are flushed, so it
                // reads the new member's text.
                highlightMatches(memberBinding.statusText);
                break;
            }
            case TYPE_CONTACT: {
                ContactRowBinding contactBinding = (ContactRowBinding) binding;
                // This skips the member section and the contacts header. With 2 members and 3
                // contacts, position 4 gives 4 - 3 - 1 = 0, the first contact.
                contactBinding.setContactViewModel(contacts.get(position - memberRows() - 1));
                contactBinding.executePendingBindings();
                break;
            }
            default:
                // The loading and no-results rows carry no per-row data, so their pending bindings
                // are only flushed.
                binding.executePendingBindings();
                break;
        }
    }

    private void highlightMatches(TextView textView) {
        if (query != null && textView.getText() != null) {
            // toString drops any existing spans before the query's matches are coloured.
            textView.setText(SpanTextUtils.highlightWithColor(textView.getText().toString(), query, highlightColor));
        }
    }
}
