package com.norsabex.capsure.presenters.views;

import com.norsabex.capsure.views.models.ContactViewModel;
import com.norsabex.capsure.views.models.MemberViewModel;

import java.util.List;

/**
 * Shows search results, the loading and searching states, and opens the contacts.
 */
public interface InviteView extends BaseView {

    void openContacts();

    void setLoading(boolean loading);

    void setSearching(boolean searching);

    void showResults(List<MemberViewModel> memberList, List<ContactViewModel> contactList);
}
