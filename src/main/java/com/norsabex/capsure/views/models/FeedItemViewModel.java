package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.models.Comment;
import com.norsabex.capsure.models.Moment;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedItemViewModel extends MomentViewModel
{
	public final ObservableField<Boolean> selected = new ObservableField<>(false);
	public List<CommentViewModel> comments;
	public String dateLabel;
	public int itemId;
	/**
	 * 0 means no known height. The adapter applies a minimum height only when the value is above
	 * 0.
	 */
	public int minHeight = 0;
	public String sectionName;

	public FeedItemViewModel() { }

	public FeedItemViewModel(Moment moment, DataManager dataManager)
	{
		super(moment, dataManager);

		ArrayList<Comment> tempComments = new ArrayList<>();
		if (moment.textComments != null)
		{
			tempComments.addAll(moment.textComments);
		}
		if (moment.audioComments != null)
		{
			tempComments.addAll(moment.audioComments);
		}

		CollectionUtils.extractMatching(tempComments, Comment::getPending);

		// comments stays null, not empty, when the moment has no comments left.
		if (tempComments.size() > 0)
		{
			// Text and audio comments are merged and sorted oldest first, with undated comments
			// leading.
			Collections.sort(tempComments, (a, b) -> compareByDate(a, b));

			comments = new ArrayList<>();
			for (Comment commentData : tempComments)
			{
				comments.add(new CommentViewModel(commentData, dataManager));
			}
		}

		dateLabel = DateUtils.formatTimeAgo(moment.timestamp).toUpperCase();
		// 0 means no id, and the adapter maps it to -1.
		itemId = 0;
		sectionName = null;
		// A null mediaHeight leaves the height at 0.
		minHeight = moment.mediaHeight==null ? 0 : moment.mediaHeight;
	}

	/**
	 * Compare helper for sorting comments by date, comments without a date first
	 * @param c1 First comment
	 * @param c2 Second comment
	 * @return negative, zero or positive as c1 is earlier than, equal to or later than c2
	 */
	private static int compareByDate(Comment c1, Comment c2)
	{
		if (c1.timestamp == null)
			return c2.timestamp == null ? 0 : -1;
		else if (c2.timestamp == null)
			return 1;
		else if (c1.timestamp.equals(c2.timestamp))
			return 0;
		else if (c1.timestamp.after(c2.timestamp))
			return 1;
		return -1;
	}

	/**
	 * Always reports a change, so every item gets rebound.
	 * @return True
	 */
	public boolean hasChangedFrom(FeedItemViewModel feedItem)
	{
		return true;
	}
}
