/*
 * Lists contacts to invite to a group, with a header row on top and two states that replace the
 * whole list with one row: a no-permissions prompt and a loading row. The prompt wins over loading
 * in getItemViewType, and both setLoading and setItems clear it. setItems also sorts selected
 * contacts ahead of the rest before handing the list to the base adapter. Contact lookups step
 * over the header slot whenever showHeader is set, and the fast-scroll title is the first
 * character of the contact's name.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.norsabex.capsure.databinding.ContactRowBinding;
import com.norsabex.capsure.databinding.InviteMembersPromptBinding;
import com.norsabex.capsure.presenters.ContactsPresenter;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.GroupViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InviteContactsAdapter extends BaseBindingAdapter<ContactViewModel>
    implements SectionTitleProvider {

  private boolean noPermissions;
  private boolean loading;
  private final ContactsPresenter presenter;
  private final GroupViewModel group;
  private boolean showHeader;

  public InviteContactsAdapter(ContactsPresenter presenter, GroupViewModel group) {
    super(new ArrayList<>());
    this.presenter = presenter;
    this.group = group;
    showHeader = true;
  }

  public void setShowHeader(boolean showHeader) {
    if (showHeader != this.showHeader) {
      this.showHeader = showHeader;
      notifyDataSetChanged();
    }
  }

  public void setNoPermissions(boolean noPermissions) {
    if (noPermissions != this.noPermissions) {
      this.noPermissions = noPermissions;
      notifyDataSetChanged();
    }
  }

  /**
   * Any change of loading also drops the no-permissions state, even a change back to false.
   */
  public void setLoading(boolean loading) {
    if (loading != this.loading) {
      this.loading = loading;
      this.noPermissions = false;
      notifyDataSetChanged();
    }
  }

  @Override public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ViewDataBinding binding;
    switch (viewType) {
      case 1:
        binding = DataBindingUtil.inflate(inflater, R.layout.view_invite_contact_header_item, parent, false);
        break;
      case 2:
        binding = DataBindingUtil.inflate(inflater, R.layout.view_invite_contact_loading_item, parent, false);
        break;
      case 3:
        InviteMembersPromptBinding promptBinding =
            DataBindingUtil.inflate(inflater, R.layout.view_invite_contact_no_permissions_item, parent, false);
        binding = promptBinding;
        promptBinding.setPresenter(presenter);
        // The button tint, the board colour, is read once when the prompt is inflated.
        promptBinding.setCount(presenter.getGroupModel().color.get());
        break;
      default:
        ContactRowBinding rowBinding =
            DataBindingUtil.inflate(inflater, R.layout.view_invite_contact_item, parent, false);
        binding = rowBinding;
        rowBinding.setPresenter(presenter);
        rowBinding.setGroupViewModel(group);
        break;
    }

    BindingViewHolder holder = new BindingViewHolder(binding.getRoot());
    holder.setBinding(binding);
    return holder;
  }

  public void recycleViewHolder(BindingViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override public void bindItem(BindingViewHolder holder, int position) {

    // Header, loading and prompt rows get no data here; only contact rows are bound.
    if (getItemViewType(position) == 0) {
      ContactViewModel model = getContact(position);
      ContactRowBinding binding = (ContactRowBinding) holder.getBinding();
      binding.setContactViewModel(model);
      binding.executePendingBindings();
    }
  }

  @Override public int getItemCount() {
    // Either state collapses the list to its single row. Otherwise the header is added only when
    // there is at least one contact; for example, ten contacts give 11 rows, and none give 0 rows
    // rather than a lone header.
    if (noPermissions || loading) {
      return 1;
    }

    return items.size() > 0
        && showHeader ? (items.size() + 1) : items.size();
  }

  @Override public int getItemViewType(int position) {
    if (noPermissions) {
      return 3;
    }

    if (loading) {
      return 2;
    }

    if (showHeader && position == 0) {
      return 1;
    }
    return 0;
  }

  public ContactViewModel getContact(int position) {
    // With the header shown, position 1 reads the first contact, so callers must not pass the
    // header position.
    return super.getItem(showHeader ? position - 1 : position);
  }

  @Override public ContactViewModel getItem(int position) {
    return getContact(position);
  }

  @Override public void setItems(List<ContactViewModel> items) {
    // Sorts the caller's list in place; Collections.sort is stable, so contacts keep their given
    // order within the selected group and within the unselected group.
    Collections.sort(items, (a, b) -> compareContacts(a, b));
    noPermissions = false;
    super.setItems(items);
  }

  // Selected contacts are listed first
  private static int compareContacts(ContactViewModel a, ContactViewModel b) {
    // Two contacts with the same selection state compare as equal, which leaves their order to the
    // stable sort.
    if ((a.selected && b.selected) || (!a.selected && !b.selected)) {
      return 0;
    }

    if (a.selected) {
      return -1;
    }

    return 1;
  }

  @Override public String getSectionTitle(int position) {
    ContactViewModel contactViewModel = null;
    if (getItemViewType(position) == 0) {
      contactViewModel = getContact(position);
    }
    // Header and state rows, and contacts whose name SpanTextUtils.isNotEmpty rejects, get a
    // single space as their title.
    return (contactViewModel != null && SpanTextUtils.isNotEmpty(contactViewModel.fullName)) ? contactViewModel.fullName.substring(0,
        1) : " ";
  }
}
