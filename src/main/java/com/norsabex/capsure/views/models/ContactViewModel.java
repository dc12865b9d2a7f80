/*
 * Builds a member view model for a phone contact, who is never the current user, a member or an
 * admin, from a name, an optional avatar and lists of phones and emails; initials, rank and group
 * ids are derived as for members.
 */
package com.norsabex.capsure.views.models;

import android.net.Uri;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.utils.SpanTextUtils;

import java.util.List;

public class ContactViewModel extends MemberViewModel
{
	public final List<String> phones;
	public final List<String> emails;
	public boolean selected;

	public ContactViewModel(String fullName, Uri avatarUrl, List<String> phones, List<String> emails, DataManager
			dataManager, GroupViewModel groupViewModel)
	{
		super(groupViewModel);

		isCurrentUser = false;
		isMember = false;
		isAdmin = false;

		this.fullName = fullName;
		this.avatarUrl = avatarUrl == null ? null : avatarUrl.toString();
		this.emails = emails;
		this.phones = phones;
		statusMessage = null;

		this.shortName = SpanTextUtils.initials(this.fullName);
		this.rank = dataManager.pickColorFor(this.fullName);
		loadGroupIds(dataManager);
	}
}
