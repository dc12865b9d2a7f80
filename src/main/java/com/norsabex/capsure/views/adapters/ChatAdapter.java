/*
 * Shows chat messages with status rows: a loading row after the last message while hasMore is set,
 * a lone error row while hasError is set, and a lone empty row when there are no messages and none
 * to load. Other users' messages use view types 1 to 4 and the user's own use 1029 to 1032, which
 * carry the 0x400 bit. From the type, createChatViewHolder picks the layout and builds any photo,
 * audio or video view once per holder, and bindItem later fills that view with the message. The a
 * methods key each position by the message's unread count and build and bind date header rows.
 */
package com.norsabex.capsure.views.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.capsure.capsure.R;
import com.norsabex.capsure.BR;
import com.norsabex.capsure.databinding.AudioPlayerBinding;
import com.norsabex.capsure.databinding.FeedItemBindingBase;
import com.norsabex.capsure.databinding.FeedPhotoBindingBase;
import com.norsabex.capsure.databinding.NoDataItemBinding;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.presenters.ChatPresenter;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.utils.image.ImageLoader;
import com.norsabex.capsure.views.models.ChatMessageViewModel;

import java.util.ArrayList;
import java.util.List;


public class ChatAdapter extends RecyclerView.Adapter implements a.a.a.a.a.a_2 {

  private final ChatPresenter presenter;
  /**
   * Starts true, so a fresh adapter shows only the loading row until messages or setHasMore(false)
   * arrive.
   */
  private boolean hasMore;
  private boolean hasError;
  private List<ChatMessageViewModel> messages = new ArrayList<>();
  private final Fragment fragment;

  public ChatAdapter(ChatPresenter presenter, Fragment fragment) {
    this.presenter = presenter;
    this.hasMore = true;
    this.hasError = false;
    this.fragment = fragment;
  }

  /**
   * Both status setters refresh only when the flag actually changes.
   */
  public void setHasMore(boolean hasMore) {
    if (hasMore != this.hasMore) {
      this.hasMore = hasMore;
      notifyDataSetChanged();
    }
  }

  public void setHasError(boolean hasError) {
    if (this.hasError != hasError) {
      this.hasError = hasError;
      notifyDataSetChanged();
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createChatViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((ChatViewHolder) holder, position);
  }

  public ChatViewHolder createChatViewHolder(ViewGroup parent, int viewType) {
    ViewDataBinding binding;
    ViewDataBinding attachmentBinding = null;

    // Types 0, 9 and 10 are the loading, error and empty rows; every other type is a message row.
    switch (viewType) {
      case 0:
        ViewDataBinding loadingBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_feed_loading_item, parent,
                false);
        binding = loadingBinding;
        break;
      case 9:
        ViewDataBinding errorBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_feed_load_error_item,
                parent, false);
        binding = errorBinding;
        break;
      case 10:
        NoDataItemBinding noDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_no_data_item, parent,
                false);
        noDataBinding.setText(parent.getContext().getString(R.string.chat_no_messages));
        binding = noDataBinding;
        break;
      default:
        // 0x400 marks messages sent by the current user
        boolean mine = (viewType & 0x400) == 1024;
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
            mine ? R.layout.view_chat_item_mine : R.layout.view_chat_item, parent, false);
        binding.setVariable(BR.presenter, presenter);
        ViewGroup containerView =
            (ViewGroup) binding.getRoot().findViewById(R.id.layout_file_container);
        LayoutInflater infalter = LayoutInflater.from(binding.getRoot().getContext());
        // The text types 1 and 1029 match no case here and add nothing to the file container.
        switch (viewType) {
          case 2:
          case 1030:
            // The photo row gets a bare image view with a minimum height and a fixed height,
            // aligned to the end for own messages and to the start for others; bindItem later
            // loads the image into it as the container's first child.
            ImageView view = new AppCompatImageView(infalter.getContext());
            view.setAdjustViewBounds(true);
            view.setMinimumHeight(
                AppContext.getInstance().getDimensionPixelSize(R.dimen.chat_min_media_height));
            containerView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppContext.getInstance().getDimensionPixelSize(R.dimen.chat_max_media_height),
                mine ? Gravity.END : Gravity.START));
            break;
          case 3:
          case 1031:
            // Inflated with attachToParent true, so the root already carries the container's
            // layout params, which are cast to FrameLayout params to set the gravity.
            AudioPlayerBinding audioBinding =
                DataBindingUtil.inflate(infalter, R.layout.view_audio_player_grey, containerView, true);
            // Audio and video rows keep their inner binding as attachmentBinding so bindItem can set the
            // model on it.
            attachmentBinding = audioBinding;
            ((FrameLayout.LayoutParams) audioBinding.getRoot().getLayoutParams()).gravity =
                mine ? (Gravity.END) : Gravity.START;
            audioBinding.getRoot().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            audioBinding.getRoot().requestLayout();
            break;
          case 4:
          case 1032:
            attachmentBinding = DataBindingUtil.inflate(infalter, R.layout.view_chat_item_video_layout, containerView, true);
            attachmentBinding.setVariable(25, presenter);
            ((FrameLayout.LayoutParams) attachmentBinding.getRoot().getLayoutParams()).gravity =
                mine ? (Gravity.END) : Gravity.START;
            attachmentBinding.getRoot().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attachmentBinding.getRoot().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attachmentBinding.getRoot().requestLayout();
            break;
        }
        break;
    }

    // Status rows are registered for the context menu as well as message rows.
    fragment.registerForContextMenu(binding.getRoot());

    ChatViewHolder holder = new ChatViewHolder(binding);
    // Stays null for text, photo and status rows; bindItem reads it only for video and audio
    // attachments.
    holder.setAttachmentBinding(attachmentBinding);
    return holder;
  }

  public void bindItem(ChatViewHolder holder, int position) {
    // Status rows match none of the listed types and get no binding here.
    int viewType = getItemViewType(position);
    switch (viewType) {
      case 1:
      case 1029:
      case 2:
      case 1030:
      case 3:
      case 1031:
      case 4:
      case 1032:
        ChatMessageViewModel model = getMessage(position);
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(11, model);
        // The attachment branch relies on the matching child view or attachmentBinding created for the same
        // view type in createChatViewHolder.
        if (model.hasAttachment()) {
          switch (model.getAttachment().type) {
            case PHOTO:
              ViewGroup containerView =
                  (ViewGroup) binding.getRoot().findViewById(R.id.layout_file_container);
              // The image goes into the container's first child, the view added for photo types,
              // with a placeholder drawable passed along.
              ImageLoader.load(UriUtils.parse(model.getAttachment().url),
                  (ImageView) containerView.getChildAt(0),
                  R.drawable.shape_video_placeholder_symbol);
              break;
            case VIDEO:
              ((FeedPhotoBindingBase) holder.getAttachmentBinding()).setViewModel(model);
              break;
            case AUDIO:
              ((AudioPlayerBinding) holder.getAttachmentBinding()).setAudioPlayer(model);
              break;
          }
        }
        binding.executePendingBindings();
        break;
    }
  }

  @Override public int getItemCount() {
    // An error hides everything else. Otherwise the messages count as they are, or as one empty
    // row when there are none and none to load, plus one loading row while hasMore is set; for
    // example, five messages with more to load give 6, and none with more to load give 1.
    int count = hasError ? 1 : 0;
    if (!hasError) {
      if (messages != null) {
        count += (messages.size() > 0 || hasMore) ? messages.size() : 1;
      }

      count += hasMore ? 1 : 0;
    }
    //Return 1 for the empty view
    return hasError ? 1 : count;
  }

  @Override public int getItemViewType(int position) {
    if (hasError) {
      return 9;
    }

    // Every position gets the empty-row type in this state, and getItemCount keeps that to one
    // row.
    if (messages.size() == 0 && !hasMore) {
      return 10;
    }

    // The loading row sits just past the last message; for example, it is position 5 when there
    // are five messages.
    if (hasMore && position == messages.size()) {
      return 0;
    }

    ChatMessageViewModel model = getMessage(position);
    MediaItem item = model.getAttachment();
    // A message with no attachment, or with an attachment of another type, falls back to the plain
    // text types.
    if (item != null) {
      switch (item.type) {
        case PHOTO:
          return model.isFromMe() ? 1030 : 2;
        case VIDEO:
          return model.isFromMe() ? 1032 : 4;
        case AUDIO:
          return model.isFromMe() ? 1031 : 3;
      }
    }
    return model.isFromMe() ? 1029 : 1;
  }

  /**
   * Keeps the given list itself, clears any error, and then refreshes in full even if the error
   * flag did not change.
   */
  public void setMessages(List<ChatMessageViewModel> messages) {
    this.messages = messages;
    setHasError(false);
    notifyDataSetChanged();
  }

  public ChatMessageViewModel getMessage(int position) {
    // Returns null past the end, such as for the loading row, or when no list is set.
    return messages != null
            && position < messages.size() ? messages.get(position) : null;
  }

  /**
   * Positions without a message, such as the loading row, get -1 instead of an unread count.
   */
  @Override public long a(int position) {
    ChatMessageViewModel model = getMessage(position);
    if (model == null) {
      return -1L;
    }
    return model.getUnreadCount();
  }

  @Override public RecyclerView.ViewHolder a(ViewGroup parent) {
    return createDateHeader(parent);
  }

  @Override public void a(RecyclerView.ViewHolder holder, int position) {
    bindDateHeader((ChatViewHolder) holder, position);
  }

  /**
   * Header rows use the date header layout, with the message at the same position as their view
   * model.
   */
  public ChatViewHolder createDateHeader(ViewGroup parent) {
    FeedItemBindingBase binding =
        DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.view_chat_date_header_item, parent,
            false);
    return new ChatViewHolder(binding);
  }

  public void bindDateHeader(ChatViewHolder holder, int position) {
    FeedItemBindingBase feedItemBindingBase = (FeedItemBindingBase) holder.getBinding();
    feedItemBindingBase.setViewModel(getMessage(position));
    feedItemBindingBase.executePendingBindings();
  }

  /**
   * A non-static inner holder that adds a second binding for the attachment view inside a message
   * row.
   */
  public class ChatViewHolder extends BindingViewHolder {
    private ViewDataBinding attachmentBinding;

    public ChatViewHolder(ViewDataBinding binding) {
      super(binding);
    }

    public void setAttachmentBinding(ViewDataBinding attachmentBinding) {
      this.attachmentBinding = attachmentBinding;
    }

    public ViewDataBinding getAttachmentBinding() {
      return attachmentBinding;
    }
  }
}
