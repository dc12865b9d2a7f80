/*
 * Feeds BaseBindingAdapter a member list and adds a header row when a header label is given.
 * getItemViewType, getItemCount, bindItem and getSectionTitle all apply the same one-row shift, so
 * a change to the header rule must touch all four. The class also gives the fast scroller
 * first-letter section titles.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.norsabex.capsure.databinding.InviteRowBaseBinding;
import com.norsabex.capsure.databinding.MemberItemBaseBinding;
import com.norsabex.capsure.presenters.callbacks.MemberActionListener;
import com.norsabex.capsure.presenters.callbacks.PrivacyToggleListener;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

/**
 * Member list with an optional header row at position 0. The header exists only when the header
 * label passed in is non-null.
 */
public class GroupMemberListAdapter extends BaseBindingAdapter<MemberViewModel> implements SectionTitleProvider {
    /**
     * This serves as the header's label format, and being non-null is also what turns the header
     * on. It is fixed at construction.
     */
    private final String header;
    private final MemberActionListener presenter;
    private String countText;
    private PrivacyToggleListener headerPresenter;

    public GroupMemberListAdapter(MemberActionListener presenter, String header) {
        // The base adapter substitutes an empty list for null.
        super(null);
        this.presenter = presenter;
        this.header = header;
        this.countText = null;
        this.headerPresenter = null;
    }

    @Override
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Member rows get the action presenter once at inflation and the header gets its label
        // format once, since neither changes with the position.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final ViewDataBinding binding;
        // View type 1 is the header row; every other type is a member row.
        if (viewType != 1) {
            binding = DataBindingUtil.inflate(inflater, R.layout.view_member_item, parent, false);
            ((MemberItemBaseBinding) binding).setPresenter(presenter);
        }
        else {
            binding = DataBindingUtil.inflate(inflater, R.layout.view_member_header_item, parent, false);
            ((InviteRowBaseBinding) binding).setLabelFormat(header);
        }
        return new BindingViewHolder(binding);
    }

    @Override
    public void bindItem(BindingViewHolder holder, int position) {
        // The branch is chosen by getItemViewType, which gives the holder's own type for the same
        // position.
        final ViewDataBinding binding = holder.getBinding();
        // The header subtitle shows countText when it is set, otherwise the member count, which
        // excludes the header row itself.
        if (getItemViewType(position) != 1) {
            // With a header, member rows shift down by one, so position 3 reads item 2.
            final MemberViewModel model = getItem(position - (hasHeader() ? 1 : 0));
            ((MemberItemBaseBinding) holder.getBinding()).setMember(model);
        }
        else {
            ((InviteRowBaseBinding) holder.getBinding()).setSubtitle(countText != null ? countText : String.valueOf(items.size()));
            ((InviteRowBaseBinding) holder.getBinding()).setPresenter(headerPresenter);
        }
        // The bindings are flushed at once, so the row shows its new member or subtitle before
        // layout rather than a frame later.
        binding.executePendingBindings();
    }

    private boolean hasHeader() {
        return header != null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 with a header is type 1. Without a header every row, position 0
        // included, is a member row.
        return position == 0 && hasHeader() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so the header stays hidden until at least one
        // member arrives. Otherwise the header adds one row.
        return items.size() > 0 ? items.size() + (hasHeader() ? 1 : 0) : 0;
    }

    /**
     * Overrides the header subtitle; passing null restores the plain member count.
     */
    public void setCountText(String countText) {
        this.countText = countText;
        // The whole list is refreshed, although only the header reads countText.
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<MemberViewModel> items) {
        super.setItems(items);
    }

    @Override
    public String getSectionTitle(int position) {
        // The header row and members with an empty name give a single space as section title.
        // Other members give the first character of the full name.
        final MemberViewModel model = getItemViewType(position) == 0 ? getItem(position - (hasHeader() ? 1 : 0)) : null;
        // For example, with a header, position 1 reads the first member, and a full name starting
        // with "K" gives "K".
        return model != null && SpanTextUtils.isNotEmpty(model.fullName) ? model.fullName.substring(0, 1) : " ";
    }
}
