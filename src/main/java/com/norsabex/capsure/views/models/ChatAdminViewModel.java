/*
 * Fills a user view model that stands for the app itself: the app name as full name and sort key,
 * the logo resource as avatar, no user id, username or email, and initials and rank taken from the
 * name the same way as for other users.
 */
package com.norsabex.capsure.views.models;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.SpanTextUtils;
import com.norsabex.capsure.utils.UriUtils;

/**
 * Special viewmodel for use as chat 'guide'
 */
public class ChatAdminViewModel extends UserViewModel
{
	public ChatAdminViewModel()
	{
		userId = null;
		fullName = AppContext.getInstance().getString(R.string.app_name);
		sortKey = fullName;
		avatarUrl = UriUtils.getResourceUri(AppContext.getInstance().getActivityContext(), R.drawable.capsurelogo).toString();
		username = null;
		email = null;
		statusMessage = null;
		isActiveChat = false;
		shortName = SpanTextUtils.initials(fullName);
		rank = DataManager.getInstance().pickColorFor(fullName);
	}
}
