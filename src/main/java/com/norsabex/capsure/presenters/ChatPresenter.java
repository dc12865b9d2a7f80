/*
 * Drives a group chat screen: once a view attaches, it gets or creates the realtime channel for
 * the group, then loads the newest page of messages, refreshes the typing line and pages older
 * messages on demand. Messages are kept as a newest-first list of ChatMessageViewModel, and each
 * converted batch is tagged with a per-day key and day label before it reaches the MediaListView.
 * The ComposerViewModel holds the pending text or media, and its ready flag gates sending while a
 * send is in flight. Capture screens return through onActivityResult and recordings through
 * MediaCallback, and both fill the composer. attachView mutes chat notifications for the group and
 * registers for activity results, and dropView undoes both.
 */
package com.norsabex.capsure.presenters;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableField;
import android.net.Uri;

import com.capsure.capsure.R;
import com.norsabex.capsure.activities.AbstractCapsureActivity;
import com.norsabex.capsure.managers.FlowManager;
import com.norsabex.capsure.managers.NotificationHelper;
import com.norsabex.capsure.managers.media.MediaCallback;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.models.MediaItem2;
import com.norsabex.capsure.presenters.views.MediaListView;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.utils.DateUtils;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.norsabex.capsure.views.models.ComposerViewModel;
import com.norsabex.capsure.views.models.MediaItemViewModel;
import com.norsabex.capsure.views.models.UserViewModel;
import com.norsabex.capsure.views.widgets.feed.BaseFeedRecyclerView.RequestMoreContentListener;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;

/**
 * The message list.
 */

public class ChatPresenter extends GroupMembersPresenter implements AbstractCapsureActivity.ActivityResultListener,
  MediaCallback, RequestMoreContentListener {

  /* Presenter Data */

  public final ObservableField<String> typingText = new ObservableField<>();

  /* Objects */

  private ComposerViewModel composer;
  /**
   * Newest-first list shown in the view, and null until the first page arrives, which is what
   * composer.ready reflects on attach. Sent messages go in at index 0 and older pages are appended
   * at the end.
   */
  private ArrayList<ChatMessageViewModel> messages;
  /**
   * Non-null while an older page is loading, so onRequestMoreContent will not start another;
   * onMoreMessagesLoaded and onLoadError both reset it so paging can resume.
   */
  private Subscription loadMoreSubscription;
  /**
   * Non-null while a message is being sent.
   */
  private Subscription sendSubscription;

  @Override
  public void takeView(Object view) {
    // Views arrive untyped from the base contract; the cast means only a MediaListView can be
    // attached.
    attachView((MediaListView) view);
  }

  @Override
  public void setUp() {
    super.setUp();
    // Created after super.setUp because attachView reads composer.ready, which would fail on a
    // null composer.
    composer = new ComposerViewModel();
  }

  public void attachView(MediaListView view) {
    super.takeView(view);
    // Messages survive a re-attach, so the composer is enabled at once when a list is already
    // loaded; on a first attach it stays disabled until onMessagesLoaded sets it.
    composer.ready.set(messages != null);
    // Loading waits for the channel: only when getOrCreateChannel emits does refreshChannel start
    // the message and typing fetches.
    dataService.getRealtimeService().getOrCreateChannel(getGroupModel().groupId, true)
      .observeOn(dataService.getMainScheduler())
       .subscribe(this::refreshChannel, this::onLoadError);
    NotificationHelper.getInstance().setChatMuted(getGroupModel().groupId, true);
    ((AbstractCapsureActivity) view.getHostActivity()).addActivityResultListener(this);
  }

  private void refreshChannel(GroupChannel channel) {
    // The three fetches start together and their results land in onMessagesLoaded and
    // updateTypingIndicator in whatever order they arrive; fetchLatestMessages subscribes without
    // observeOn, so its result is delivered on the thread the realtime service emits on.
    fetchFirstPage();
    startTypingWatch();
    fetchLatestMessages();
  }

  @Override
  public void dropView() {
    ((AbstractCapsureActivity) ((MediaListView) mView).getHostActivity()).removeActivityResultListener(this);
    super.dropView();
    // Cancelling the send keeps onMessageSent, which uses mView without a null check, from running
    // after the view is gone.
    if (sendSubscription != null) {sendSubscription.unsubscribe();}
    NotificationHelper.getInstance().setChatMuted(getGroupModel().groupId, false);
  }

  /* Paging */

  private void fetchLatestMessages() {
    // Same recent-messages request as fetchFirstPage, but with no loading indicator, no stored
    // subscription, and errors routed to handleThrowable rather than onLoadError.
    dataService.getRealtimeService().getRecentMessages(getGroupModel().groupId)
      .subscribe(this::onMessagesLoaded, this::handleThrowable);
  }

  private void fetchFirstPage() {
    if (mView != null) {((MediaListView) mView).setLoading(true);}
    // Stored in the inherited subscription field, so a newer first-page request replaces the
    // reference to the previous one.
    subscription = dataService.getRealtimeService().getRecentMessages(getGroupModel().groupId)
      .observeOn(dataService.getMainScheduler())
         .subscribe(this::onMessagesLoaded, this::onLoadError);
  }

  private void onMessagesLoaded(List<BaseMessage> messages) {
    NotificationHelper.getInstance().cancelChatNotifications(getGroupModel().groupId);
    ArrayList<ChatMessageViewModel> prev = this.messages;
    // The whole list is replaced, so older pages added through onRequestMoreContent are dropped
    // whenever a fresh first page loads.
    this.messages = toViewModels(messages);
    composer.ready.set(true);

    // A redraw always happens when there was nothing before; otherwise only the newest message is
    // compared. For example, prev [m3, m2] and new [m4, m3] redraws because m3 differs from m4,
    // while an empty new list after a non-empty one leaves changed false and the view untouched.
    // The || short-circuit keeps prev.get(0) from running when prev is null or empty.
    boolean changed = prev == null || prev.size() == 0;
    if (this.messages.size() > 0) {
      //noinspection unchecked
      changed = changed || prev.get(0).isChangedFrom(this.messages.get(0));
    }
    if (mView != null) {
      ((MediaListView)mView).setLoading(false);
      if (changed) {
        ((MediaListView)mView).showMessages(this.messages);
      }
    }
  }

  @Override
  public void onRequestMoreContent() {
    if (mView == null) {
      return;
    }
    if (messages == null || messages.size() == 0) {
      return;
    }
    // No view, no loaded page to page from, or a page already in flight each make this a no-op, so
    // repeated scroll callbacks start at most one request.
    if (loadMoreSubscription != null) {
      return;
    }
    ((MediaListView)mView).setLoading(true);
    // The oldest message sits at the end of the list, so its creation time is the cursor for the
    // next older page.
    loadMoreSubscription = dataService.getRealtimeService()
      .getMessagesBefore(getGroupModel().groupId, messages.get(messages.size() - 1).getCreatedAt())
      .observeOn(dataService.getMainScheduler())
         .subscribe(this::onMoreMessagesLoaded, this::onLoadError);
  }

  private void onMoreMessagesLoaded(List<BaseMessage> baseMessages) {
    loadMoreSubscription = null;
    // The new batch gets its date headers computed on its own and is then appended behind the
    // current oldest message.
    messages.addAll(toViewModels(baseMessages));
    if (mView != null) {
      ((MediaListView)mView).setLoading(false);
      ((MediaListView)mView).showMessages(messages);
    }
  }

  private ArrayList<ChatMessageViewModel> toViewModels(List<BaseMessage> messagesList) {
    ArrayList<ChatMessageViewModel> out = new ArrayList<>();
    //noinspection Convert2streamapi
    for (BaseMessage message : messagesList) {
      out.add(new ChatMessageViewModel(message, accountManager));
    }
    // Headers are assigned per converted batch, so every list built here carries keys and labels
    // before it is shown.
    assignDateHeaders(out);
    return out;
  }

  /* Inject ChatMessages with extra_text date markers */
  private void assignDateHeaders(List<ChatMessageViewModel> messages) {

    // Walks the messages in list order while keeping the current calendar day. The key and label
    // are recomputed only when the year, month or day changes, so consecutive messages from the
    // same day share the same values. An empty list returns without touching anything.
    if (messages.size() > 0) {
      Calendar c = Calendar.getInstance(Locale.getDefault());
      c.setTime(messages.get(0).getTimestamp());
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);
      // Calendar.MONTH is zero-based and is passed to toDateKey as is.
      int avatarRes = toDateKey(year, month, day);
      String updatedText = DateUtils.formatRelativeDay(c.getTime());

      for (final ChatMessageViewModel msg : messages) {
        c.setTime(msg.getTimestamp());
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        if (y != year || m != month || d != day) {
          year = y;
          month = m;
          day = d;
          avatarRes = toDateKey(year, month, day);
          updatedText = DateUtils.formatRelativeDay(c.getTime());
        }
        // tag each message with its day key and formatted day label
        msg.setUnreadCount(avatarRes);
        msg.setExtraText(updatedText);
      }
    }
  }

  /**
   * Loads the channel and shows which members are typing above the message list.
   */
  private void startTypingWatch() {
    // onTypingChanged calls this again, so each typing event refetches the channel and rebuilds
    // typingText.
    dataService.getRealtimeService().getGroupChannel(getGroupModel().groupId)
      .observeOn(dataService.getMainScheduler())
         .subscribe(this::updateTypingIndicator, this::handleThrowable);
  }

  private void updateTypingIndicator(GroupChannel groupChannel) {
    // Each element of the channel's q() becomes a UserViewModel through the account's user lookup;
    // the resulting list alone decides typingText.
    ArrayList<UserViewModel> typing = CollectionUtils.mapInto(groupChannel.q(), new ArrayList<UserViewModel>(),
      v -> toUserViewModel(v));
    typingText.set(buildTypingText(typing));
  }

  private UserViewModel toUserViewModel(Member typing) {
    return new UserViewModel(accountManager.getUserById(typing.c()), accountManager);
  }

  private String buildTypingText(ArrayList<UserViewModel> typing) {
    // Names at most two users and then summarises the rest. With users A, B, C and D: i=0 gives
    // "A, ", i=1 gives "A, B, ", and i=2 appends chat_typing_more with 4-2=2 and stops. With only
    // A and B, no separator follows the last name, giving "A, B". The total count selects the
    // plural form of chat_typing_indicator, and an empty list returns null, which clears
    // typingText.
    if (typing.size() > 0) {
      StringBuilder names = new StringBuilder();
      int number = typing.size();
      for (int i = 0; i < number; i++) {
        if (i < 2) {
          names.append(typing.get(i).fullName);
          if ( i < number - 1) {
            names.append(", ");
          }
        }
        else {
          names.append(AppContext.getInstance().getString(R.string.chat_typing_more, number - 2));
          break;
        }
      }
      return AppContext.getInstance().getResources()
        .getQuantityString(R.plurals.chat_typing_indicator, number, names.toString());
    }
    return null;
  }

  /* Composer */

  public void onChanged() {
    if (mView == null) {return;}
  }

  public void sendPendingMessage() {
    if (mView == null) {return;}
    // Nothing is sent unless the composer reports valid input, and the no-view check comes first
    // so a send never starts without a screen to update.
    if (!composer.isValid()) {
      return;
    }

    // Media takes precedence: when the composer holds media, only sendMediaMessage is called with
    // a MediaItem built from composer.mediaItem, and the text field is not passed.
    Observable<BaseMessage> sendMessage = composer.hasMedia()
      ? dataService.getRealtimeService().sendMediaMessage(
         getGroupModel().groupId, new MediaItem(composer.mediaItem))
      : dataService.getRealtimeService().sendTextMessage(getGroupModel().groupId, composer.text.get());

    if (composer.hasMedia()) {
      // Only media sends show the progress popup, but onMessageSent dismisses progress in both
      // cases.
      popupManager.showProgress(R.string.message_progress_posting);
    }

    // Disabling the composer blocks a second send while this one is in flight; onSendError
    // re-enables it, and success clears the composer.
    composer.ready.set(false);
    sendSubscription = sendMessage
      .observeOn(dataService.getMainScheduler())
      .subscribe(this::onMessageSent, this::onSendError);
  }

  private void onMessageSent(BaseMessage message) {
    sendSubscription = null;
    popupManager.dismissProgress();
    // Clears both the model and the on-screen composer so they stay in step.
    composer.clear();
    ((MediaListView) mView).clearComposer();
    // The sent message goes in at index 0 as the newest. If no page has loaded yet, it is not
    // added here and appears with the next first-page load.
    if (messages != null) {
      messages.add(0, new ChatMessageViewModel(message, accountManager));
      ((MediaListView) mView).showMessages(messages);
    }
  }

  protected void onSendError(Throwable t) {
    super.handleThrowable(t);
    // Re-enabled so the user can retry with the same draft.
    composer.ready.set(true);
  }

  /* Subviews */

  public ComposerViewModel getComposer() {return composer;}

  /* Channel events */

  public void onChannelUpdated(String channelUrl) {
    // Events for other channels are ignored. The group id is compared directly with the channel
    // URL, so the two must use the same identifier.
    if (getGroupModel().groupId.equals(channelUrl)) {
      fetchFirstPage();
      fetchLatestMessages();
    }
  }

  public void onTypingChanged(String channelUrl) {
    if (getGroupModel().groupId.equals(channelUrl)) {
      startTypingWatch();
    }
  }

  /* Attachments */

  public void openMediaPicker() {
    if (mView == null) {return;}
    ((MediaListView) mView).showMediaPicker();
  }

  public void openCapture() {
    if (mView == null) {return;}
    // All three capture entry points open MOMENT_CAPTURE with request code 106, which
    // onActivityResult matches. They differ only in their flags: capture_library is false here and
    // true in openCaptureFromLibrary, and openVideoCapture sets capture_video instead.
    HashMap<String, Object> params = new HashMap<>();
    params.put("capture_only", true);
    params.put("capture_library", false);
    flowManager
      .startScreenForResult(((MediaListView) mView).getHostActivity(), FlowManager.Screen.MOMENT_CAPTURE,
          106, params);
  }

  public void openCaptureFromLibrary() {
    if (mView == null) {return;}
    HashMap<String, Object> params = new HashMap<>();
    params.put("capture_only", true);
    params.put("capture_library", true);
    flowManager
      .startScreenForResult(((MediaListView) mView).getHostActivity(), FlowManager.Screen.MOMENT_CAPTURE,
          106, params);
  }

  public void openVideoCapture() {
    if (mView == null) {return;}
    HashMap<String, Object> params = new HashMap<>();
    params.put("capture_only", true);
    params.put("capture_video", true);
    flowManager
      .startScreenForResult(((MediaListView) mView).getHostActivity(), FlowManager.Screen.MOMENT_CAPTURE,
          106, params);
  }

  public void openAttachments() {
    if (mView == null) {return;}
    ((MediaListView) mView).showAttachments();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result for the capture request code is handled; cancelled captures leave the
    // composer unchanged.
    if (requestCode == 106
      && resultCode == Activity.RESULT_OK) {
      // The returned media is placed in the composer and sent straight away, with no separate
      // confirm step.
      composer.mediaItem = data.getParcelableExtra("media_desc");
      sendPendingMessage();
    }
  }

  /* Unread status */

  /**
   * Marks the entire channel read.
   */
  public void markAsRead() {
    // Fetches the channel and calls its n method on the main scheduler; markAsUnread does the same
    // with o.
    dataService.getRealtimeService().getGroupChannel(getGroupModel().groupId)
      .observeOn(dataService.getMainScheduler()).subscribe(GroupChannel::n, this::handleThrowable);
  }

  public void markAsUnread() {
    dataService.getRealtimeService().getGroupChannel(getGroupModel().groupId)
      .observeOn(dataService.getMainScheduler()).subscribe(GroupChannel::o, this::handleThrowable);
  }

  /* Error handling */

  protected void onLoadError(Throwable t) {
    if (mView != null) {((MediaListView) mView).setLoading(false);}
    // Clearing the paging guard here lets a failed older-page load be retried; first-page errors
    // share this handler.
    loadMoreSubscription = null;
    super.handleThrowable(t);
  }

  /* Media callbacks */

  @Override
  public void onVideoSaved(File file, MediaType type, File draftTrash, int durationInMillis) {
    // create the audio message
    MediaItem2 audioClip = new MediaItem2();
    // Recorded clips reuse MediaItem2 fields: width carries the duration in milliseconds and note
    // carries the absolute file path.
    audioClip.type = MediaType.AUDIO;
    audioClip.width = durationInMillis;
    audioClip.note = file.getAbsolutePath();
    composer.mediaItem = audioClip;
    ((MediaListView) mView).showRecording(file, durationInMillis);
  }

  @Override
  public void onMediaSaved(File file, MediaType type) {
    // With composer.mediaItem dropped, the next sendPendingMessage takes the text branch.
    composer.mediaItem = null;
    ((MediaListView) mView).clearMediaPreview();
    ((MediaListView) mView).hideProgress();
  }

  /* Overflow */

  public boolean onMenuItemSelected(ChatMessageViewModel item, int itemId) {
    // Returns true only for the post action, telling the caller the selection was consumed.
    switch (itemId) {
      case R.id.menu_chat_msg_post:
        onShareMediaItem(item);
        return true;
      default:
        return false;
    }
  }

  private void onShareMediaItem(ChatMessageViewModel item) {
    if (mView == null) {
      return;
    }

    // if user has reached the limit of moments
    if (accountManager.getUser().isStorageFull()) {
      // Full storage stops sharing here: the membership screen opens with this entry point and no
      // moment screen is started.
      HashMap<String, Object> args = new HashMap<>();
      args.put("entry_point", "New Moment When Limit");
      flowManager.startScreenKeepingActivity(
        ((MediaListView) mView).getHostActivity(),
        FlowManager.Screen.MEMBERSHIP,
        args
      );
      return;
    }

    HashMap<String, Object> args = new HashMap<>();
    MediaItem itemModel = item.getAttachment();
    // The attachment type selects the argument key: audio_uri, video_uri, or a one-element Uri
    // array under media_uri_array for any other type. The type name is added in every case.
    Uri uri = UriUtils.parse(itemModel.url);
    if (itemModel.type == MediaType.AUDIO) {
      args.put("audio_uri", uri.toString());
    } else if (itemModel.type == MediaType.VIDEO) {
      args.put("video_uri", uri.toString());
    } else {
      args.put("media_uri_array", new Uri[] {uri});
    }
    args.put("type", itemModel.type.toString());
    args.put("origin_screen", FlowManager.Screen.MAIN.name());
    args.put("group", getGroupModel());

    FlowManager.getInstance().startScreenKeepingActivity(
      ((MediaListView) mView).getHostActivity(), FlowManager.Screen.MOMENT_FROM_SHARING, args);
  }

  public void onMediaClick(ChatMessageViewModel item) {
    if (mView == null) { return;
    }
    if (item.hasAttachment()) {

      MediaItem itemModel = item.getAttachment();

      // Only video attachments open the detail screen, as a single-item list with sharing turned
      // off; clicks on other types do nothing.
      if (itemModel.type == MediaType.VIDEO) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("media_item_list", new ArrayList<>(
          Arrays.asList(new MediaItemViewModel(item.getAttachment(), 0, accountManager))));
        args.put("media_shareable", false);
        flowManager.startScreenKeepingActivity(
          ((MediaListView) mView).getHostActivity(), FlowManager.Screen.MEDIA_DETAIL, args);
        ((MediaListView) mView).getHostActivity().overridePendingTransition(0, 0);
      }
    }
  }

  // this method could be static
  private int toDateKey(int year, int month, int day) {
    // Packs a day into one int: day takes the last two decimal digits, month the next two and year
    // the rest. For example, year Y with Calendar.MONTH 0 and day 7 gives Y*10000 + 0*100 + 7.
    // Distinct days give distinct keys because day and month stay below 100.
    return day + (month * 100) + (year * 10000);
  }

  private static void ignoreResult(Boolean changed) {
  }
}
