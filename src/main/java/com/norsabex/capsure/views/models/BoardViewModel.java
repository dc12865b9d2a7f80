/*
 * Adds to the feed group view model a list of moment view models, one per preview moment of the
 * group, built in the constructor in the group's order.
 */
package com.norsabex.capsure.views.models;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.Moment;

import java.util.ArrayList;
import java.util.List;

public class BoardViewModel extends FeedGroupViewModel
{

	public List<MomentViewModel> moments = new ArrayList<>();

	public BoardViewModel(Group group, DataManager dataManager)
	{
		super(group, dataManager);
		for (Moment moment : group.previewMoments)
		{
			moments.add(new MomentViewModel(moment, dataManager));
		}
	}
}
