/*
 * Feeds a RecyclerView timeline from a list of FeedItemViewModel objects plus two state rows: a
 * single error row that replaces everything while showError is set, and a loading row added after
 * the items while showLoading is set. getItemViewType picks a row type from these flags and from
 * each item's media type. createItemViewHolder inflates a shared outer row with a content layout
 * for that type, and bindItem pushes the item into both bindings. Photo and video rows record
 * their laid-out height in the item's minHeight and reapply it on later binds. Header rows,
 * section titles, ids and moments are all read from the same list.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.capsure.capsure.R;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.norsabex.capsure.databinding.AudioPlayerHostBindingBase;
import com.norsabex.capsure.databinding.FeedItemAvatarBindingBase;
import com.norsabex.capsure.databinding.FeedSectionBinding;
import com.norsabex.capsure.databinding.FeedItemImageBaseBinding;
import com.norsabex.capsure.databinding.LinksTextBaseBinding;
import com.norsabex.capsure.databinding.MultiPhotoBaseBinding;
import com.norsabex.capsure.databinding.StringViewBinding;
import com.norsabex.capsure.databinding.VideoFeedItemBaseBinding;
import com.norsabex.capsure.managers.LinkClickHandler;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder>
		implements a.a.a.a.a.a_2, SectionTitleProvider, MomentProvider
{

	// region Fields

	private final MomentFeedPresenter presenter;

	/**
	 * Replaced as a whole by setItems; positions past its end belong to the loading row, for which
	 * getItem yields null.
	 */
	private List<FeedItemViewModel> items = new ArrayList<>();
	/**
	 * While true the adapter reports exactly one row, the error row, whatever items holds.
	 */
	private boolean showError;
	/**
	 * Set to true in the constructor, so a new adapter with no items shows a single loading row.
	 */
	private boolean showLoading;

	/**
	 * View type codes: 0 to 4 are feed item layouts and 5 and 6 are the state rows; isFeedItemType
	 * treats every value other than 5 and 6 as a feed item.
	 */
	private static final int FEED_ITEM_AUDIO = 2;
	private static final int FEED_ITEM_PHOTO = 1;
	private static final int FEED_ITEM_TEXT = 0;
	private static final int FEED_TYPE_ERROR = 6;
	private static final int FEED_TYPE_LOADING = 5;
	private static final int FEED_ITEM_VIDEO = 3;
	private static final int FEED_ITEM_MULTI = 4;

	// endregion

	// region Constructor

	public TimelineAdapter(MomentFeedPresenter presenter)
	{
		this.presenter = presenter;
		showLoading = true;
		showError = false;
	}

	// endregion

	// region Overrides

	public void setShowLoading(boolean loading)
	{
		// Notifies only on a real change, since the flag adds or removes the trailing row.
		if (loading != showLoading)
		{
			showLoading = loading;
			notifyDataSetChanged();
		}
	}

	@Override
	public TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(TimelineViewHolder holder, int position)
	{
		bindItem(holder, position);
	}

	public TimelineViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		// Every feed type shares the view_timeline_item outer row; the switch below only picks
		// what is inflated into its contentLayout, attached directly to it.
		if (isFeedItemType(viewType))
		{
			FeedItemAvatarBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_timeline_item, parent, false);
			binding.setPresenter(presenter);

			TimelineViewHolder holder = new TimelineViewHolder(binding);
			ViewDataBinding contentBinding;
			switch (viewType)
			{
				case FEED_ITEM_AUDIO:
					contentBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R
							.layout.view_timeline_audio_content, binding.contentLayout, true);
					break;
				case FEED_ITEM_PHOTO:
					FeedItemImageBaseBinding photoBinding = DataBindingUtil.inflate(LayoutInflater.from
							(parent.getContext()), R.layout.view_timeline_photo_content,
							binding.contentLayout, true);
					contentBinding = photoBinding;
					photoBinding.setPresenter(presenter);

					// Remember the laid out height so it can be restored as the minimum height on rebind
					photoBinding.imageView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
						onPhotoLayoutChange(photoBinding, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
					});
					break;
				case FEED_ITEM_VIDEO:
					VideoFeedItemBaseBinding videoBinding = DataBindingUtil.inflate(LayoutInflater
							.from(parent.getContext()), R.layout.view_timeline_video_content, binding
							.contentLayout, true);
					contentBinding = videoBinding;
					videoBinding.setPresenter(presenter);
					// Same height memo as the photo case, taken from the thumbnail.
					videoBinding.thumbnail.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
						onVideoLayoutChange(videoBinding, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
					});
					break;
				case FEED_ITEM_MULTI:
					MultiPhotoBaseBinding multiPhotoBinding = DataBindingUtil.inflate(LayoutInflater
							.from(parent.getContext()), R.layout.view_timeline_multi_media_content, binding
							.contentLayout, true);
					contentBinding = multiPhotoBinding;
					// The presenter gets item clicks from the inner photo list rather than through
					// a binding variable.
					multiPhotoBinding.photoRecycler.setItemClickListener(presenter);
					break;
				// Text content is the fallback for any view type not matched above.
				default:
					LinksTextBaseBinding linksTextBaseBinding = DataBindingUtil.inflate(LayoutInflater
							.from(parent.getContext()), R.layout.view_timeline_text_content, binding
							.contentLayout, true);
					contentBinding = linksTextBaseBinding;
					linksTextBaseBinding.setPresenter(presenter);
					linksTextBaseBinding.setLinkListener(LinkClickHandler.getInstance());
					break;
			}
			// Kept apart from the outer binding so bindItem can cast it back to the layout chosen
			// here for the same view type.
			holder.setContentBinding(contentBinding);
			return holder;
		}

		// State rows get no content binding and bindItem skips them, so the error text is set once
		// here at creation.
		if (viewType == FEED_TYPE_LOADING)
		{
			ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout
					.view_feed_loading_item, parent, false);
			return new TimelineViewHolder(binding);
		}

		if (viewType == FEED_TYPE_ERROR)
		{
			StringViewBinding stringBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
					R.layout.view_feed_load_error_item, parent, false);
			stringBinding.setText(parent.getContext().getString(R.string.feed_load_error_no_refresh));
			return new TimelineViewHolder(stringBinding);
		}
		return null;
	}

	private static void onPhotoLayoutChange(FeedItemImageBaseBinding photoBinding, View v, int left, int top, int
			right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		// Runs on every layout of the image, so minHeight holds the latest laid-out height of
		// whichever item is bound; bindItem reapplies it as a minimum when the row is reused.
		photoBinding.getViewModel().minHeight = v.getHeight();
	}

	private static void onVideoLayoutChange(VideoFeedItemBaseBinding videoBinding, View v, int left, int top, int
			right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
	{
		videoBinding.getViewModel().minHeight = v.getHeight();
	}

	/**
	 * @param holder   An instance of TimelineViewHolder created by createItemViewHolder
	 * @param position Position in the items list
	 */
	public void bindItem(TimelineViewHolder holder, int position)
	{
		// Re-derives the type so that the casts below match the content binding created for it;
		// loading and error rows fall through with nothing to bind.
		int viewType = getItemViewType(position);
		if (isFeedItemType(viewType))
		{
			FeedItemViewModel feedItem = getItem(position);

			FeedItemAvatarBindingBase binding = (FeedItemAvatarBindingBase) holder.getItemBinding();
			// The outer row gets its view model first, but its pending bindings run at the end,
			// after the content binding.
			binding.setViewModel(feedItem);
			switch (viewType)
			{
				case FEED_ITEM_AUDIO:
					AudioPlayerHostBindingBase audioBinding = (AudioPlayerHostBindingBase) holder
							.getContentBinding();
					audioBinding.setFeedItem(feedItem);
					audioBinding.audioPlayer.setAudioPlayer(feedItem);
					audioBinding.executePendingBindings();
					break;
				case FEED_ITEM_PHOTO:
					FeedItemImageBaseBinding imageBinding = (FeedItemImageBaseBinding) holder
							.getContentBinding();
					imageBinding.setViewModel(feedItem);
					imageBinding.executePendingBindings();

					// Restore the remembered height as the minimum height
					if (feedItem.minHeight > 0)
					{
						imageBinding.imageView.setMinimumHeight(feedItem.minHeight);
					}
					imageBinding.executePendingBindings();
					break;
				case FEED_ITEM_TEXT:
					LinksTextBaseBinding textBinding = (LinksTextBaseBinding) holder.getContentBinding();
					textBinding.setViewModel(feedItem);
					textBinding.executePendingBindings();
					break;
				case FEED_ITEM_VIDEO:
					VideoFeedItemBaseBinding videoBinding = (VideoFeedItemBaseBinding) holder.getContentBinding();
					videoBinding.setViewModel(feedItem);
					// minHeight starts as the moment's mediaHeight or the last recorded layout
					// height; zero means no height is known, so the view keeps its own minimum.
					if (feedItem.minHeight > 0)
					{
						videoBinding.thumbnail.setMinimumHeight(feedItem.minHeight);
					}
					videoBinding.executePendingBindings();
					break;
				case FEED_ITEM_MULTI:
					MultiPhotoBaseBinding multiPhotoBinding = (MultiPhotoBaseBinding) holder.getContentBinding();
					// The multi-photo row is driven through its inner list directly, which then
					// wires its page indicators to the tabs.
					multiPhotoBinding.photoRecycler.setData(feedItem);
					multiPhotoBinding.photoRecycler.setupPageIndicators(multiPhotoBinding.tabs);
					break;
			}
			binding.executePendingBindings();
		}
	}

	@Override
	public int getItemCount()
	{
		// Example: 3 items with showLoading give 4 rows, and position 3 is the loading row; with
		// showError the count is 1 whatever the list holds.
		if (showError)
		{
			return 1;
		}
		return items.size() + (showLoading ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position)
	{
		// Same order as getItemCount: the error flag first, then the last position as the loading
		// row.
		if (showError)
		{
			return FEED_TYPE_ERROR;
		} else if (showLoading && position == getItemCount() - 1)
		{
			return FEED_TYPE_LOADING;
		} else
		{
			FeedItemViewModel feedItem = getItem(position);
			// PHOTO, VIDEO, AUDIO and MULTI map directly; any other type is decided by whether a
			// thumbnail URI is set.
			switch (feedItem.type)
			{
				case PHOTO:
					return FEED_ITEM_PHOTO;
				case VIDEO:
					return FEED_ITEM_VIDEO;
				case AUDIO:
					return FEED_ITEM_AUDIO;
				case MULTI:
					return FEED_ITEM_MULTI;
			}
			if (feedItem.thumbnailUri.get() != null)
			{
				return FEED_ITEM_AUDIO; // other items with a thumbnail use the audio layout
			} else
			{
				return FEED_ITEM_TEXT;
			}
		}
	}

	private FeedItemViewModel getItem(int position)
	{
		// Yields null for the loading row position or beyond instead of throwing.
		return position >= items.size() ? null : items.get(position);
	}

	public void setItems(List<FeedItemViewModel> items)
	{
		// let's compare if the items are the same or are changed
		int count = items.size();
		// A notification is needed when the size differs, or, in the loop below, when a position
		// holds a different moment id or hasChangedFrom reports a change; the loop stops at the
		// first such position.
		boolean differentOrNew = (this.items == null || this.items.size() != count);
		if (!differentOrNew)
		{
			for (int i = 0; i < count; i++)
			{
				FeedItemViewModel from = this.items.get(i);
				FeedItemViewModel to = items.get(i);
				if (!from.getMoment().momentId.equals(to.getMoment().momentId) || to.hasChangedFrom(from))
				{
					differentOrNew = true;
					break;
				}
			}
		}

		// New items clear the error state, and setShowError notifies by itself if the flag was
		// set.
		setShowError(false);
		this.items = items;

		// if the items are different, or are new items
		if (differentOrNew)
			notifyDataSetChanged();
	}

	@Override
	public long a(int position)
	{
		// Yields -1 with no list, for the loading row position and when the item's itemId is 0,
		// and otherwise the itemId as a long; e.g. itemId 42 gives 42 and itemId 0 gives -1.
		if (items == null)
			return -1;
		FeedItemViewModel feedItemViewModel = getItem(position);
		if (feedItemViewModel == null)
			return -1;
		int id = feedItemViewModel.itemId;
		return id == 0 ? -1 : id;
	}

	// endregion

	// region Private Functions

	private boolean isFeedItemType(int viewType)
	{
		// Anything that is not a state row counts as a feed item.
		return viewType != FEED_TYPE_LOADING && viewType != FEED_TYPE_ERROR;
	}

	// endregion

	// region Public Functions

	public TimelineViewHolder buildHeaderViewHolder(ViewGroup parent)
	{
		FeedSectionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout
				.view_timeline_header_item, parent, false);

		TimelineViewHolder holder = new TimelineViewHolder(binding.getRoot());
		// bindHeaderItem casts the stored item binding back to FeedSectionBinding, so the binding
		// must be set here.
		holder.setItemBinding(binding);
		return holder;
	}

	public void bindHeaderItem(TimelineViewHolder holder, int position)
	{
		FeedSectionBinding binding = (FeedSectionBinding) holder.getItemBinding();
		// getItem yields null past the items, so the header gets a null feed item there.
		binding.setFeedItem(getItem(position));
		binding.executePendingBindings();
	}

	@Override
	public RecyclerView.ViewHolder a(ViewGroup parent)
	{
		return buildHeaderViewHolder(parent);
	}

	@Override
	public void a(RecyclerView.ViewHolder rvHolder, int position)
	{
		// bindHeaderItem casts the item binding to FeedSectionBinding, so only holders built by
		// buildHeaderViewHolder fit here.
		TimelineViewHolder holder = (TimelineViewHolder) rvHolder;
		bindHeaderItem(holder, position);
	}

	@Override
	public String getSectionTitle(int position)
	{
		FeedItemViewModel feedItem = getItem(position);
		// Null for the loading row and for items without a section name.
		return feedItem == null ? null : feedItem.sectionName;
	}

	public void setShowError(boolean show)
	{
		// The flag switches the row count between 1 and the item count, so the whole set is
		// notified.
		boolean changed = (showError != show);
		if (changed)
		{
			showError = show;
			notifyDataSetChanged();
		}
	}

	@Override
	public MomentViewModel getMoment(int position)
	{
		// Each FeedItemViewModel is a MomentViewModel, so the item is returned as it is, or null
		// past the items.
		return getItem(position);
	}

	// endregion

	public class TimelineViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * The outer row binding for feed rows, or the binding of the whole layout for state and
		 * header rows.
		 */
		private ViewDataBinding itemBinding;
		/**
		 * Set only for feed item rows; null for loading, error and header rows.
		 */
		private ViewDataBinding contentBinding;

		public TimelineViewHolder(View itemView)
		{
			super(itemView);
		}

		public TimelineViewHolder(ViewDataBinding binding)
		{
			super(binding.getRoot());
			setItemBinding(binding);
		}

		public void setItemBinding(ViewDataBinding binding)
		{
			this.itemBinding = binding;
		}

		public void setContentBinding(ViewDataBinding binding)
		{
			this.contentBinding = binding;
		}

		public ViewDataBinding getItemBinding()
		{
			return itemBinding;
		}

		public ViewDataBinding getContentBinding()
		{
			return contentBinding;
		}
	}
}
