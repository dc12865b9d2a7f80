/*
 * Holds the feed filter state for the UI: a FeedQuery that carries the filter and sort, plus
 * observable fields and an option map derived from it. Callers change the FeedQuery, then call
 * applyFilter, which rebuilds the option map, label, filtered flag and sort and runs the change
 * listener last.
 */
package com.norsabex.capsure.views.models;

import android.databinding.ObservableField;

import com.capsure.capsure.R;
import com.norsabex.capsure.managers.FeedQuery;
import com.norsabex.capsure.utils.AppContext;

import java.io.Serializable;
import java.util.HashMap;

public class FilterViewModel implements Serializable
{
	public enum FilterOption
	{
		ALL_MOMENTS,
		MY_MOMENTS,
		IMPORTANT_MOMENTS,
		PHOTO_MOMENTS,
		VIDEO_MOMENTS,
		UNPUBLISHED_MOMENTS
	}

	/**
	 * Transient, so it is not serialized and is null after deserialization until set again;
	 * applyFilter skips it while null.
	 */
	private transient Runnable changeListener;

	public final ObservableField<String> filterLabel = new ObservableField<>("");
	public final ObservableField<FeedQuery.Sort> sort = new ObservableField<>(FeedQuery.Sort.ACTIVITY);
	public final ObservableField<Boolean> filtered = new ObservableField<>(false);
	private FeedQuery feedQuery;

	/**
	 * Before the first applyFilter only ALL_MOMENTS has an entry; applyFilter then writes every
	 * option.
	 */
	public final HashMap<FilterOption, Boolean> selectedOptions = new HashMap<>();

	/**
	 * Kept apart from feedQuery; no method here copies it into the query.
	 */
	private String query;

	public FilterViewModel()
	{
		feedQuery = new FeedQuery();

		selectedOptions.put(FilterOption.ALL_MOMENTS, true);
	}

	public FeedQuery getFeedQuery()
	{
		return feedQuery;
	}

	public void applyFilter()
	{
		FeedQuery.Filter filter = feedQuery.getFilter();

		// reset all options
		for (FilterOption option : FilterOption.values())
		{
			selectedOptions.put(option, false);
		}
		filterLabel.set("");

		// NO selects ALL_MOMENTS and clears filtered; any other filter sets filtered and selects
		// its matching options, two for MINE_IMPORTANT_MOMENTS, while the MINE variants leave the
		// label empty.
		if (filter == FeedQuery.Filter.NO)
		{
			selectedOptions.put(FilterOption.ALL_MOMENTS, true);
			filtered.set(false);
		}
		else
		{
			switch (filter)
			{
				case MINE_MOMENTS:
					selectedOptions.put(FilterOption.MY_MOMENTS, true);
					break;
				case IMPORTANT_MOMENTS:
					filterLabel.set(AppContext.getInstance().getString(R.string.filter_viewing_important_moments));
					selectedOptions.put(FilterOption.IMPORTANT_MOMENTS, true);
					break;
				case MINE_IMPORTANT_MOMENTS:
					selectedOptions.put(FilterOption.MY_MOMENTS, true);
					selectedOptions.put(FilterOption.IMPORTANT_MOMENTS, true);
					break;
				case PHOTO_MOMENTS:
					filterLabel.set(AppContext.getInstance().getString(R.string.filter_viewing_photo_moments));
					selectedOptions.put(FilterOption.PHOTO_MOMENTS, true);
					break;
				case VIDEO_MOMENTS:
					filterLabel.set(AppContext.getInstance().getString(R.string.filter_viewing_video_moments));
					selectedOptions.put(FilterOption.VIDEO_MOMENTS, true);
					break;
				case UNPUBLISHED_MOMENTS:
					filterLabel.set(AppContext.getInstance().getString(R.string.filter_viewing_unpublished_moments));
					selectedOptions.put(FilterOption.UNPUBLISHED_MOMENTS, true);
					break;
			}
			filtered.set(true);
		}
		sort.set(feedQuery.getSort());

		if (changeListener!=null)
			changeListener.run();
	}

	public void setChangeListener(Runnable changeListener)
	{
		this.changeListener = changeListener;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public String getQuery()
	{
		return query;
	}
}
