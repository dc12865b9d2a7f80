/*
 * Drives the moment feed list. Pending upload rows come first, then feed items, then an optional
 * loading row. An empty-state row appears when there are no items, and an error row replaces the
 * items entirely. getItemCount, getItemViewType, getItem and getUpload all derive positions from
 * the same state (uploads, fItems, showLoading, showError, emptyText, gridMode), so setters and
 * removals notify the RecyclerView when that state changes. onCreateViewHolder inflates one
 * data-bound layout per view type and wires the presenter and link handler once. onBindViewHolder
 * then pushes the item at that position into the binding and rebuilds its comment previews.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.capsure.capsure.R;
import com.norsabex.capsure.databinding.AbstractFeedItemBinding;
import com.norsabex.capsure.databinding.MomentBaseBinding;
import com.norsabex.capsure.databinding.FeedItemBinding;
import com.norsabex.capsure.databinding.MomentFeedItemBindingBase;
import com.norsabex.capsure.databinding.ViewFeedPhotoItemBinding;
import com.norsabex.capsure.databinding.ContextMenuFeedItemBinding;
import com.norsabex.capsure.databinding.AbstractMomentRecordingBinding;
import com.norsabex.capsure.databinding.ViewFeedVideoItemBinding;
import com.norsabex.capsure.databinding.NoDataItemBinding;
import com.norsabex.capsure.fragments.FeedFragment;
import com.norsabex.capsure.managers.LinkClickHandler;
import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.presenters.MomentFeedPresenter;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.views.models.CommentViewModel;
import com.norsabex.capsure.views.models.FeedGroupViewModel;
import com.norsabex.capsure.views.models.FeedItemViewModel;
import com.norsabex.capsure.views.models.MomentViewModel;
import com.norsabex.capsure.views.widgets.FeedPhotoImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as MomentProvider by mapping adapter positions to moments, and as the max-height
 * provider that photo and video rows are handed as their listener.
 */
public class FeedAdapter extends RecyclerView.Adapter implements MomentProvider, FeedPhotoImageView.ObservableIntProvider {
    private final MomentFeedPresenter presenter;
    private final FeedFragment fragment;
    private final FeedGroupViewModel groupModel;
    /**
     * When true every moment row uses view type 5, and the non-moment rows are made full span;
     * defaults to false.
     */
    private boolean gridMode;
    /**
     * When non-null and there are no feed items, getItemCount adds the empty-state row; null means
     * no such row.
     */
    private String emptyText;
    /**
     * The one field is handed to every item through getMaxHeight, so a single set() reaches
     * all observers. It starts at Integer.MAX_VALUE until setMaxHeight is called.
     */
    private final ObservableField<Integer> maxHeightField = new ObservableField<>(
            Integer.MAX_VALUE);

    /**
     * Pending upload tasks, shown in list order at the top, before any feed item.
     */
    private List<MomentUploadTask> uploads;
    /**
     * When true the feed items, loading row and empty row are all replaced by one error row after
     * the uploads.
     */
    private boolean showError;
    /**
     * Adds a trailing loading row at the last position; the constructor sets it true so the first
     * layout shows loading.
     */
    private boolean showLoading;
    /**
     * Feed items in display order; an item's adapter position is its index plus the number of
     * uploads.
     */
    private List<FeedItemViewModel> fItems = new ArrayList<>();

    /**
     * Holds the binding created in inflateViewHolder so bindItem can cast it back to the binding
     * type that the view type chose.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public FeedViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    public FeedAdapter(MomentFeedPresenter presenter, FeedFragment fragment, FeedGroupViewModel groupModel) {
        this.presenter = presenter;
        this.fragment = fragment;
        this.groupModel = groupModel;
        uploads = new ArrayList<>();
        showLoading = true;
        showError = false;
    }

    public void release() {

    }

    public void setLoading(boolean showLoading) {
        // Only a real change notifies, so repeated calls with the same flag do not rebind every
        // row.
        if (showLoading != this.showLoading) {
            this.showLoading = showLoading;
            notifyDataSetChanged();
        }
    }

    public void setUploads(List<MomentUploadTask> tasks) {
        // Compares the lists as sets of equal size, so the same tasks in another order count as
        // unchanged and keep the current order.
        if (uploads.size() != tasks.size() || !uploads.containsAll(tasks)) {
            // The tasks are copied into the adapter's own list, so later changes to the passed
            // list do not show until the next call.
            uploads.clear();
            uploads.addAll(tasks);
            notifyDataSetChanged();
        }
    }

    public void setShowError(boolean showError) {
        if (this.showError != showError) {
            this.showError = showError;
            notifyDataSetChanged();
        }
    }

    public void setEmptyText(String text) {
        // Always notifies, even for the same text, because both the presence and the text of the
        // empty row depend on it.
        emptyText = text;
        notifyDataSetChanged();
    }

    public void setGridMode(boolean gridMode) {
        if (this.gridMode != gridMode) {
            this.gridMode = gridMode;
            notifyDataSetChanged();
        }
    }

    /**
     * The adapter position is taken before removal, because getItemPosition searches fItems and
     * would return -1 afterwards. Example: with 2 uploads, the item at index 1 is removed at
     * position 3.
     */
    public void removeItem(FeedItemViewModel model) {
        int index = fItems.indexOf(model);
        if (index != -1) {
            int pos = getItemPosition(model);
            fItems.remove(index);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Removes the listed item with this moment id. An id that is not listed changes nothing.
     */
    public void removeMoment(String momentId) {
        for (FeedItemViewModel item : fItems) {
            // momentId must not be null, since equals is called on it; only the first matching
            // item is removed.
            if (momentId.equals(item.momentId)) {
                removeItem(item);
                return;
            }
        }
    }

    /**
     * Rebinds the row that shows this item. An item that is not listed changes nothing.
     */
    public void updateMoment(FeedItemViewModel model) {
        int pos = getItemPosition(model);
        if (pos != -1) {
            notifyItemChanged(pos);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * View types: 0 text, 1 photo, 2 multi-photo, 3 audio, 4 video, 5 grid, 6 upload, 7 loading, 8
     * error, 9 empty; any unlisted type falls to the text layout. Listeners and the presenter are
     * set once here, so bindItem only supplies per-item data.
     */
    public FeedViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = null;
        switch (viewType) {
            case 1: {
                final ViewFeedPhotoItemBinding photoBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_feed_photo_item, parent, false);
                photoBinding.setPresenter(presenter);
                photoBinding.setLinksListener(LinkClickHandler.getInstance());
                photoBinding.setPhotoListener(this);
                photoBinding.footerLayout.setPresenter(presenter);
                photoBinding.detailsLayout.container.setPresenter(presenter);
                // keep the measured height on the view model
                photoBinding.photoImage.addOnLayoutChangeListener(
                        (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> applyMeasuredHeight(
                                photoBinding, v, left, top, right, bottom, oldLeft, oldTop,
                                oldRight, oldBottom));
                binding = photoBinding;
                break;
            }
            case 3: {
                AbstractFeedItemBinding audioBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_feed_audio_item, parent, false);
                audioBinding.setPresenter(presenter);
                audioBinding.footerLayout.setPresenter(presenter);
                audioBinding.headerLayout.container.setPresenter(presenter);
                audioBinding.setLinksListener(LinkClickHandler.getInstance());
                binding = audioBinding;
                break;
            }
            case 4: {
                final ViewFeedVideoItemBinding videoBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()),
                                R.layout.view_feed_video_item, parent, false);
                videoBinding.setPresenter(presenter);
                videoBinding.setPhotoHandler(this);
                videoBinding.footer.setPresenter(presenter);
                videoBinding.header.container.setPresenter(presenter);
                videoBinding.setLinksHandler(LinkClickHandler.getInstance());
                // As in the photo case, each layout pass stores the view's height on whichever
                // item is bound at that moment, and bindItem later applies it as a minimum height.
                videoBinding.photoView.addOnLayoutChangeListener(
                        (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> applyMeasuredHeight(
                                videoBinding, v, left, top, right, bottom, oldLeft, oldTop,
                                oldRight, oldBottom));
                binding = videoBinding;
                break;
            }
            case 2: {
                MomentFeedItemBindingBase multiBinding = DataBindingUtil
                        .inflate(LayoutInflater.from(parent.getContext()),
                                R.layout.view_feed_multi_photo_item, parent, false);
                multiBinding.setPresenter(presenter);
                multiBinding.setLinkListener(LinkClickHandler.getInstance());
                multiBinding.footerBinding.setPresenter(presenter);
                multiBinding.contentBinding.container.setPresenter(presenter);
                multiBinding.photoRecycler.setItemClickListener(presenter);
                binding = multiBinding;
                break;
            }
            case 5: {
                FeedItemBinding gridBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_feed_grid_item, parent, false);
                gridBinding.setPresenter(presenter);
                gridBinding.itemLayout.setPresenter(presenter);
                gridBinding.itemLayout.author.setPresenter(presenter);
                binding = gridBinding;
                break;
            }
            case 7:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_feed_loading_item, parent, false);
                break;
            case 8:
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_feed_load_error_item, parent, false);
                break;
            case 9: {
                NoDataItemBinding noDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_no_data_item, parent, false);
                // The text is applied again in bindItem, because emptyText can change after this
                // holder is created.
                noDataBinding.setText(emptyText);
                binding = noDataBinding;
                break;
            }
            case 6: {
                AbstractMomentRecordingBinding uploadBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(parent.getContext()), R.layout.view_feed_upload_item,
                        parent, false);
                uploadBinding.setPresenter(presenter);
                binding = uploadBinding;
                break;
            }
            default: {
                binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.view_feed_text_item, parent, false);
                // The text layout must produce a ContextMenuFeedItemBinding, or this cast fails.
                ContextMenuFeedItemBinding itemBinding = (ContextMenuFeedItemBinding) binding;
                itemBinding.setPresenter(presenter);
                itemBinding.headerBinding.setPresenter(presenter);
                itemBinding.footerBinding.container.setPresenter(presenter);
                itemBinding.setLinkListener(LinkClickHandler.getInstance());
                break;
            }
        }
        FeedViewHolder vh = new FeedViewHolder(binding.getRoot());
        vh.setBinding(binding);
        // Every row, including the loading, error and empty rows, is registered for the fragment's
        // context menu.
        fragment.registerForContextMenu(binding.getRoot());
        return vh;
    }

    /**
     * Copies the view's current height into the bound item's minHeight; the layout coordinates are
     * not used.
     */
    private static void applyMeasuredHeight(ViewFeedPhotoItemBinding binding, View v, int left, int top,
            int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        binding.getViewModel().minHeight = v.getHeight();
    }

    private static void applyMeasuredHeight(ViewFeedVideoItemBinding binding, View v, int left, int top,
            int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        binding.getViewModel().minHeight = v.getHeight();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FeedViewHolder) holder, position);
    }

    /**
     * Dispatches on the holder's view type, which getItemViewType chose for this same position, so
     * each cast matches the binding made in inflateViewHolder. executePendingBindings applies the
     * values at once rather than on the next frame, so the row is measured with its new content.
     */
    public void bindItem(FeedViewHolder vh, int position) {
        switch (vh.getItemViewType()) {
            case 7:
            case 9:
            // Upload, loading and empty rows span every column in grid mode. Only the upload and
            // empty rows carry data to bind.
            case 6: {
                if (vh.getItemViewType() == 6) {
                    MomentUploadTask task = getUpload(position);
                    AbstractMomentRecordingBinding binding = (AbstractMomentRecordingBinding) vh
                            .getBinding();
                    binding.setUploadTask(task);
                    binding.executePendingBindings();
                } else if (vh.getItemViewType() == 9) {
                    NoDataItemBinding binding = (NoDataItemBinding) vh.getBinding();
                    binding.setText(emptyText);
                    binding.executePendingBindings();
                }
                applyFullSpan(vh);
                break;
            }
            case 5: {
                FeedItemViewModel item = getItem(position);
                FeedItemBinding binding = (FeedItemBinding) vh.getBinding();
                binding.setItem(item);
                binding.itemLayout.setItem(item);

                // item.author is read with get(), so the header receives the value current at bind
                // time.
                binding.itemLayout.author.setUser(item.author.get());
                binding.itemLayout.author.setLabel(item.dateLabel);
                binding.executePendingBindings();
                break;
            }
            case 8:
                applyFullSpan(vh);
                break;
            case 1: {
                FeedItemViewModel item = getItem(position);
                ViewFeedPhotoItemBinding binding = (ViewFeedPhotoItemBinding) vh.getBinding();
                binding.setViewModel(item);
                binding.actionsLayout.setModel(item);
                binding.footerLayout.setItem(item);
                binding.detailsLayout.setItem(item);
                binding.detailsLayout.container.setUser(item.author.get());
                binding.detailsLayout.container.setLabel(item.dateLabel);
                // Zero means no height has been recorded yet. A recorded height becomes the
                // image's minimum, so a recycled row starts at the height this item last measured.
                if (item.minHeight > 0) {
                    binding.photoImage.setMinimumHeight(item.minHeight);
                }
                renderComments(binding.footerLayout.container, item, presenter);
                binding.executePendingBindings();
                break;
            }
            case 2: {
                FeedItemViewModel item = getItem(position);
                MomentFeedItemBindingBase binding = (MomentFeedItemBindingBase) vh.getBinding();
                binding.setFeedItem(item);
                binding.headerBinding.setModel(item);
                binding.footerBinding.setItem(item);
                binding.contentBinding.setItem(item);
                binding.contentBinding.container.setUser(item.author.get());
                binding.contentBinding.container.setLabel(item.dateLabel);
                binding.photoRecycler.setData(item);
                // Indicators are reattached on each bind so they follow the data just set on the
                // photo recycler.
                binding.photoRecycler.setupPageIndicators(binding.tabs);
                renderComments(binding.footerBinding.container, item, presenter);
                binding.executePendingBindings();
                break;
            }
            case 3: {
                FeedItemViewModel item = getItem(position);
                AbstractFeedItemBinding binding = (AbstractFeedItemBinding) vh.getBinding();
                binding.setViewModel(item);
                binding.headerLayout.setItem(item);
                binding.footerLayout.setItem(item);
                binding.contextMenu.setMenuInfo(item);
                binding.headerLayout.container.setUser(item.author.get());
                binding.headerLayout.container.setLabel(item.dateLabel);
                renderComments(binding.footerLayout.container, item, presenter);
                binding.executePendingBindings();
                break;
            }
            case 4: {
                FeedItemViewModel item = getItem(position);
                ViewFeedVideoItemBinding binding = (ViewFeedVideoItemBinding) vh.getBinding();
                binding.setViewModel(item);
                binding.audioPlayer.setModel(item);
                binding.footer.setItem(item);
                binding.header.setItem(item);
                binding.header.container.setUser(item.author.get());
                binding.header.container.setLabel(item.dateLabel);
                if (item.minHeight > 0) {
                    binding.photoView.setMinimumHeight(item.minHeight);
                }
                renderComments(binding.footer.container, item, presenter);
                binding.executePendingBindings();
                break;
            }
            default: {
                FeedItemViewModel item = getItem(position);
                ContextMenuFeedItemBinding binding = (ContextMenuFeedItemBinding) vh.getBinding();
                binding.setFeedItem(item);
                binding.headerBinding.setItem(item);
                binding.footerBinding.setItem(item);
                binding.footerBinding.container.setUser(item.author.get());
                binding.footerBinding.container.setLabel(item.dateLabel);
                // In the text layout the comment container lives in the header binding, while the
                // author and label go to the footer binding.
                renderComments(binding.headerBinding.container, item, presenter);
                binding.executePendingBindings();
                break;
            }
        }
    }

    /**
     * Does nothing outside grid mode. In grid mode the cast requires StaggeredGridLayoutManager
     * params, and null params are skipped.
     */
    private void applyFullSpan(FeedViewHolder vh) {
        if (gridMode) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) vh.itemView
                    .getLayoutParams();
            if (params != null) {
                params.setFullSpan(true);
            }
        }
    }

    /**
     * Rebuilds the preview from scratch: removing all children first keeps a recycled row from
     * stacking the comments of an earlier item. Example: with 5 comments and a limit of 2, indices
     * 3 and 4 are shown, oldest first.
     */
    public static void renderComments(LinearLayout container, FeedItemViewModel item,
            MomentFeedPresenter presenter) {
        container.removeAllViews();
        if (item.comments != null) {
            int maxComments = AppContext.getInstance().getResources()
                    .getInteger(R.integer.comments_in_feed_preview);
            int count = item.comments.size();
            // only the latest comments are previewed
            for (int i = Math.max(0, count - maxComments); i < count; i++) {
                MomentBaseBinding binding = inflateCommentView(container);
                binding.setItem(item);
                CommentViewModel cm = item.comments.get(i);
                binding.setComment(cm);
                binding.container.setAudioPlayer(cm);
                binding.setPresenter(presenter);
                binding.setListener(LinkClickHandler.getInstance());
                binding.executePendingBindings();
            }
        }
        container.invalidate();
    }

    /**
     * Inflates with attachToRoot true, so the root of the returned binding is already appended to
     * the container.
     */
    public static MomentBaseBinding inflateCommentView(LinearLayout container) {
        return DataBindingUtil.inflate(
                LayoutInflater.from(container.getContext()),
                R.layout.view_feed_item_comment, container, true);
    }

    private int getHeaderOffset() {
        return 0;
    }

    /**
     * Example: 2 uploads, 3 items and loading on give 6. With showError the count is uploads + 1
     * whatever the items are. With no items, emptyText set and loading on, it is uploads + 2: the
     * empty row, then the loading row.
     */
    @Override
    public int getItemCount() {
        int uploads = getUploadCount();
        if (showError) {
            return uploads + 1;
        }
        int count = fItems.size();
        return count + uploads + (showLoading ? 1 : 0) + (count == 0 && emptyText != null
                ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int uploadCount = getUploadCount();
        if (showError) {
            if (position < uploadCount) {
                return 6;
            }
            return 8;
        }

        // Loading takes the last position, which lies after the uploads, the items and the empty
        // row.
        if (showLoading && position == getItemCount() - 1) {
            return 7;
        }

        if (uploadCount > 0) {
            MomentUploadTask upload = getUpload(position);
            if (upload != null) {
                return 6;
            }
        }
        // With no items, any remaining position is the empty row; getItemCount adds only one such
        // row.
        if (fItems.size() == 0 && emptyText != null) {
            return 9;
        }
        // In grid mode every moment uses the grid layout, whatever its type.
        FeedItemViewModel item = getItem(position);
        if (gridMode) {
            return 5;
        }
        switch (item.type) {
            case PHOTO:
                return 1;
            case MULTI:
                return 2;
            case VIDEO:
                return 4;
            case AUDIO:
                return 3;
            // Unlisted types use the audio layout when they have a thumbnail, else the text
            // layout.
            default:
                if (item.thumbnailUri.get() != null) {
                    return 3;
                } else {
                    return 0;
                }
        }
    }

    private int getPrefixCount() {
        return getHeaderOffset() + getUploadCount();
    }

    private int getUploadCount() {
        return uploads != null ? uploads.size() : 0;
    }

    /**
     * Returns -1 for an item that indexOf does not find in fItems; otherwise it returns the index
     * plus the upload count.
     */
    public int getItemPosition(FeedItemViewModel item) {
        int prefix = getPrefixCount();
        int pos = fItems.indexOf(item);
        if (pos == -1) {
            return -1;
        }
        return pos + prefix;
    }

    /**
     * Returns null inside the upload prefix and past the last item, where the loading or empty row
     * sits. Example: with 2 uploads, position 2 gives fItems[0].
     */
    public FeedItemViewModel getItem(int position) {
        if (fItems.size() == 0 || position < getPrefixCount()) {
            return null;
        }

        int pos = position - getPrefixCount();
        if (pos < fItems.size()) {
            return fItems.get(pos);
        }

        return null;
    }

    /**
     * Upload rows occupy positions 0 to uploads - 1, since getHeaderOffset returns 0; other
     * positions give null.
     */
    public MomentUploadTask getUpload(int position) {
        int headerOffset = getHeaderOffset();
        int uploadCount = getUploadCount();
        if (uploadCount > 0 && position >= headerOffset && position < headerOffset + uploadCount) {
            return uploads.get(position - headerOffset);
        } else {
            return null;
        }
    }

    /**
     * The lists count as changed if their sizes differ or if, at any index, the moment ids differ
     * or hasChangedFrom reports a change; only then is the whole list rebound. The passed list
     * itself is kept, so later changes the caller makes to it reach the adapter without a
     * notification.
     */
    public void setFeedItems(List<FeedItemViewModel> items) {
        int count = items.size();
        boolean changed = fItems == null || fItems.size() != count;
        if (!changed) {
            for (int i = 0; i < count; i++) {
                FeedItemViewModel oldItem = fItems.get(i);
                FeedItemViewModel newItem = items.get(i);
                if (!oldItem.getMoment().momentId.equals(newItem.getMoment().momentId)
                        || newItem.hasChangedFrom(oldItem)) {
                    changed = true;
                    break;
                }
            }
        }
        // Clears any error first so the new items show; setShowError notifies on its own when it
        // clears an error, even if the items are unchanged.
        setShowError(false);
        // Assigned even when unchanged, so rows bound later use the new model objects.
        fItems = items;
        if (changed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Only photo rows (avatar) and video rows (photo view) have a shared view; others return null.
     * The view type is recomputed from position, so position must be the holder's current one.
     */
    public View getTransitionView(FeedViewHolder vh, int position) {
        switch (getItemViewType(position)) {
            case 1:
                return ((ViewFeedPhotoItemBinding) vh.getBinding()).avatarView;
            case 4:
                return ((ViewFeedVideoItemBinding) vh.getBinding()).photoView;
            default:
                return null;
        }
    }

    /**
     * Gives the row's starred-animation view, played when the item is starred. Rows without one
     * return null.
     */
    public View findStarButton(FeedViewHolder vh, int position) {
        return vh.itemView.findViewById(R.id.view_starred_animation);
    }

    /**
     * Positions are adapter positions, so upload rows and the trailing rows yield null.
     */
    @Override
    public MomentViewModel getMoment(int pos) {
        return getItem(pos);
    }

    /**
     * Setting the shared field updates every row observing it, without a rebind.
     */
    public void setMaxHeight(int maxHeight) {
        maxHeightField.set(maxHeight);
    }

    @Override
    public ObservableField<Integer> getMaxHeight() {
        return maxHeightField;
    }

}
