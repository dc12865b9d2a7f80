/*
 * Adds feed state to a group view model: a moment count taken from the group's unread count (null
 * counts as 0), a filter whose query keyword is the group id, and star and mute checks against the
 * current user name read once at construction. bind reapplies the count and the keyword when the
 * model is reused.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;

import java.util.ArrayList;

public class FeedGroupViewModel extends GroupViewModel
{
	public final ObservableField<Integer> momentCount = new ObservableField<>(0);
	public final ObservableField<Integer> commentCount = new ObservableField<>(0);
	public ObservableField<String> title = new ObservableField<>();
	public FilterViewModel filter = new FilterViewModel();
	private String userId;

	public FeedGroupViewModel(Group group, DataManager dataManager)
	{
		super(group, dataManager);
		filter.getFeedQuery().setKeyword(group.groupId);
		momentCount.set(group.unreadCount==null?0:group.unreadCount);
		userId = dataManager.getCurrentUserName();
	}

	public boolean isStarred()
	{
		// Starred means the user is in the group's visitedBy list; a null list counts as not
		// starred.
		return getGroup().visitedBy!=null&&getGroup().visitedBy.contains(userId);
	}

	public boolean isMuted()
	{
		return getGroup().messageSeen!=null&&getGroup().messageSeen.contains(userId);
	}

	/**
	 * True when the group holds any preview moments. A null list counts as no content.
	 */
	public boolean hasContent()
	{
		return getGroup().previewMoments!=null&&!getGroup().previewMoments.isEmpty();
	}

	public void starGroup()
	{
		Group group = getGroup();
		if (group.visitedBy==null)
			group.visitedBy = new ArrayList<>();

		// Adds the user at most once; if the group shows a welcome message, the user also goes
		// into messageSeen, which makes isMuted true.
		if (!group.visitedBy.contains(userId))
			group.visitedBy.add(userId);

		if (group.showWelcomeMessage)
		{
			if (group.messageSeen==null)
				group.messageSeen = new ArrayList<>();

			if (!group.messageSeen.contains(userId))
				group.messageSeen.add(userId);
		}
	}

	@Override
	public void bind(Group group, DataManager dataManager)
	{
		super.bind(group, dataManager);
		momentCount.set(group.unreadCount==null?0:group.unreadCount);
		filter.getFeedQuery().setKeyword(group.groupId);
	}

}
