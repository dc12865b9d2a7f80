/*
 * Wraps the SendBird chat client in RxJava Observables and maps each app group to a chat channel
 * URL. connect fetches a chat token from the app service and signs the user in. Message calls then
 * go through getOrCreateChannel, which waits in ensureConnected until the connection is open. It
 * resolves the group's URL from a cache, the stored Group, or the server. Two maps cache that
 * relation both ways and are filled only when SendBird returns a channel. As a channel handler,
 * the service turns incoming messages and typing updates into local broadcasts and notifications,
 * gated by a do-not-disturb flag it mirrors.
 */
package com.norsabex.capsure.services.chat;

import android.content.Context;
import android.content.Intent;

import com.capsure.capsure.R;
import com.crashlytics.android.Crashlytics;
import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.managers.NotificationHelper;
import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.models.AccessToken;
import com.norsabex.capsure.models.ChatLink;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.MediaItem;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.utils.AppContext;
import com.norsabex.capsure.utils.CollectionUtils;
import com.norsabex.capsure.utils.MediaUtils;
import com.norsabex.capsure.utils.UriUtils;
import com.norsabex.capsure.views.models.ChatMessageViewModel;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.FileMessageParams;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.android.UserMessage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

public class ChatService extends SendBird.ChannelHandler {

    private Context context;
    /**
     * Filled together, one pair per channel that SendBird returned successfully, and emptied
     * together by clearCache.
     */
    private HashMap<String, String> channelUrlByGroupId;
    private HashMap<String, String> groupIdByChannelUrl;
    /**
     * While this is true, ensureConnected keeps polling instead of failing. The constructor sets
     * it, so calls made before the first connect attempt resolves wait rather than fail.
     */
    private boolean connecting;

    /**
     * Mirrors the SendBird do-not-disturb flag. When it is false, incoming messages still
     * broadcast but raise no notification. It stays true until the first getDoNotDisturb answer or
     * a successful setNotificationsEnabled.
     */
    private boolean notificationsEnabled;

    public ChatService(Context context) {
        this.context = context;

        channelUrlByGroupId = new HashMap<>();
        groupIdByChannelUrl = new HashMap<>();

        // SendBird must be initialised before any other SendBird call, so this runs once per
        // service instance.
        SendBird.init(context.getString(R.string.sendbird_app_id), context);
        connecting = true;

        notificationsEnabled = true;
    }

    //region Connection

    public Observable<Boolean> connect(final String userId) {
        // An already open connection emits true at once and fetches no new token.
        if (SendBird.getConnectionState() == SendBird.ConnectionState.OPEN) {
            return Observable.just(true);
        } else {
            // Set before the token request so that ensureConnected waits through the round trip. A
            // token error clears it in doOnError, and onConnected clears it for the SendBird
            // outcome.
            connecting = true;

            return DataManager.getInstance().getService().getChatToken()
                    .doOnError(e -> connecting = false)
                    .flatMap(accessToken -> connectUser(userId, accessToken));
        }
    }

    /**
     * Adapts SendBird's connect callback to an Observable. The connect call runs once per
     * subscription.
     */
    private Observable<Boolean> connectUser(final String userId, final AccessToken accessToken) {
        return Observable.create(subscriber -> connectUserAsync(userId, accessToken, subscriber));
    }

    private void connectUserAsync(String userId, AccessToken accessToken, Subscriber subscriber) {
        SendBird.connect(userId, accessToken.accessToken, (user, e) -> onConnected(subscriber, user, e));
    }

    private void onConnected(Subscriber subscriber, User user, SendBirdException e) {
        // On error the subscriber gets the exception and connecting drops to false. Any
        // ensureConnected still polling then fails with the connection error instead of waiting
        // on.
        if (e != null) {
            subscriber.onError(e);
            connecting = false;
        } else {
            // From here on, SendBird delivers onMessageReceived and onTypingStatusUpdated to this
            // instance.
            SendBird.addChannelHandler("ChatHandler", this);

            String token = FirebaseInstanceId.getInstance().getToken();
            // A null token means Firebase has none yet. Push registration is then skipped here and
            // can happen later through registerPushToken.
            if (token != null) {
                registerPushToken(token);
            }

            // This query is asynchronous and the Observable completes below without waiting for
            // it. notificationsEnabled can therefore keep its old value briefly after connect
            // emits true.
            SendBird.getDoNotDisturb((doNotDisturb, startHour, startMin, endHour, endMin, timeZone, e1) ->
                    onDoNotDisturbChanged(doNotDisturb, startHour, startMin, endHour, endMin, timeZone, e1));

            connecting = false;

            subscriber.onNext(true);
            subscriber.onCompleted();
        }
    }

    private void onDoNotDisturbChanged(boolean doNotDisturb, int startHour, int startMin, int endHour, int endMin, String timezone, SendBirdException e) {
        // Only the on or off flag is kept, and the hours and time zone are dropped.
        notificationsEnabled = !doNotDisturb;
    }

    /**
     * Drops the channel URLs kept for the signed-in user, so a next user starts from the server's.
     */
    public void clearCache() {
        channelUrlByGroupId.clear();
        groupIdByChannelUrl.clear();
    }

    /**
     * Disconnects with an empty completion callback and leaves both channel maps untouched.
     */
    public void resetHandlers() {
        SendBird.disconnect(ChatService::doNothing);
    }

    //endregion


    //region Channel

    private String getChannelUrl(String groupId) {
        // Looks in the in-memory map first, then in the Group that DataManager holds. The result
        // is null when neither knows the group, which makes getOrCreateChannel ask the server.
        String channelUrl = channelUrlByGroupId.get(groupId);

        if (channelUrl == null) {
            Group group = DataManager.getInstance().findGroup(groupId);

            if (group != null) {
                channelUrl = group.chatUrl;
            }
        }

        return channelUrl;
    }

    public Observable<GroupChannel> getOrCreateChannel(String groupId, boolean forceNew) {
        String chatUrl = getChannelUrl(groupId);

        Observable<String> channelSource;
        // For example, forceNew false with a cached URL uses that URL directly, while no URL or
        // forceNew true fetches a ChatLink from the server. The source is cold either way, so the
        // server request only runs after ensureConnected emits.
        if (forceNew || chatUrl == null) {
            channelSource = DataManager.getInstance().getService().getChatChannelUrl(groupId).map(ChatService::extractChatUrl);
        } else {
            channelSource = Observable.just(chatUrl);
        }

        // A fresh local is needed because the lambda below requires an effectively final variable,
        // and channelSource is assigned in two branches.
        Observable<String> channelObservable = channelSource;
        return ensureConnected()
                .flatMap(connected -> fetchChannel(channelObservable, groupId, connected))
                .onErrorResumeNext(e -> onChannelError(forceNew, groupId, e));
    }

    private static String extractChatUrl(ChatLink value) {
        return value.chatUrl;
    }

    private Observable<GroupChannel> fetchChannel(Observable<String> channelSource, final String groupId, Boolean connected) {
        // The connected flag is not read. ensureConnected either emits true or errors, so reaching
        // this point means the connection is open.
        return channelSource.flatMap(channelUrl -> createChannel(groupId, channelUrl));
    }

    private void connectGroupChannel(final String chatUrl, final String groupId, Subscriber subscriber) {
        GroupChannel.getChannel(chatUrl, (channel, e) -> onGroupChannelConnected(subscriber, groupId, chatUrl, channel, e));
    }

    private Observable<GroupChannel> createChannel(final String groupId, final String chatUrl) {
        return Observable.create(subscriber -> connectGroupChannel(chatUrl, groupId, subscriber));
    }

    private void onGroupChannelConnected(Subscriber subscriber, String groupId, String chatUrl, GroupChannel channel, SendBirdException e) {
        if (e != null) {
            subscriber.onError(e);
        } else {
            // The URL is cached only after SendBird accepts it, so a URL that fails is never
            // stored and the next call looks it up again.
            channelUrlByGroupId.put(groupId, chatUrl);
            groupIdByChannelUrl.put(chatUrl, groupId);
            subscriber.onNext(channel);
            subscriber.onCompleted();
        }
    }

    private Observable<GroupChannel> onChannelError(boolean forceNew, String groupId, Throwable e) {
        // The retry passes forceNew as true, so a second failure with the same code falls through
        // to the error. The recursion therefore stops after one retry.
        if (e instanceof SendBirdException && ((SendBirdException) e).getCode() == 400108 && !forceNew) {
            //Retry once with a freshly fetched channel URL.
            return getOrCreateChannel(groupId, true);
        }
        return Observable.error(e);
    }

    public Observable<GroupChannel> getGroupChannel(String groupId) {
        // Every message operation below goes through here. It uses the cached URL first and asks
        // the server only on a miss or during the single retry in onChannelError.
        return getOrCreateChannel(groupId, false);
    }

    private Observable<Boolean> ensureConnected() {
        // For example, OPEN emits true at once. CONNECTING waits 250 ms and checks again, and so
        // does any other state while connecting is still set. Any other state with connecting
        // false fails with the localized connection error.
        switch (SendBird.getConnectionState()) {
            case OPEN:
                return Observable.just(true);
            case CONNECTING:
                break;
            default:
                if (!connecting) {
                    return Observable.error(new Exception(context.getString(R.string.chat_connection_error)));
                }
                break;
        }

        //Check again in 250 ms until the connection is open.
        return Observable.timer(250L, TimeUnit.MILLISECONDS).flatMap(this::retryConnect);
    }

    private Observable<Boolean> retryConnect(Long delay) {
        // The timer's tick value is ignored; it only serves to re-enter the state check.
        return ensureConnected();
    }

    //endregion


    //region Messages

    public Observable<List<BaseMessage>> getRecentMessages(String groupId) {
        // The network check comes first, so offline calls fail at once instead of waiting on the
        // connection or the channel lookup. The other message calls repeat the same check.
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return ServicesManager.noConnectionError();
        }

        return getGroupChannel(groupId).flatMap(ChatService::loadLatestMessages);
    }

    private static Observable<List<BaseMessage>> loadLatestMessages(GroupChannel channel) {
        return Observable.create(subscriber -> queryLatestMessages(channel, subscriber));
    }

    private static void queryLatestMessages(GroupChannel channel, Subscriber subscriber) {
        // Long.MAX_VALUE is the largest long, so every message timestamp is below it. This call
        // and queryMessagesBefore differ only in the timestamp and the second argument (true
        // here, false there).
        channel.getPreviousMessagesByTimestamp(
                Long.MAX_VALUE,
                true,
                20,
                true,
                BaseChannel.MessageTypeFilter.ALL,
                null,
                (list, e) -> onLatestMessagesLoaded(subscriber, list, e)
        );
    }

    private static void onLatestMessagesLoaded(Subscriber subscriber, List<BaseMessage> list, SendBirdException e) {
        // On success the list goes out exactly as SendBird returns it, and it may be empty for a
        // channel with no messages.
        if (e != null) {
            subscriber.onError(e);
        } else {
            subscriber.onNext(list);
            subscriber.onCompleted();
        }
    }

    public Observable<List<BaseMessage>> getMessagesBefore(String groupId, long beforeTimestamp) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return ServicesManager.noConnectionError();
        }

        // beforeTimestamp is compared against SendBird message timestamps on the same channel that
        // getGroupChannel resolves.
        return getGroupChannel(groupId).flatMap(channel -> loadMessagesBefore(beforeTimestamp, channel));
    }

    private static Observable<List<BaseMessage>> loadMessagesBefore(long beforeTimestamp, GroupChannel channel) {
        return Observable.create(subscriber -> queryMessagesBefore(channel, beforeTimestamp, subscriber));
    }

    private static void queryMessagesBefore(GroupChannel channel, long beforeTimestamp, Subscriber subscriber) {
        // Passing false makes the query exclusive. Paging with the timestamp of the oldest loaded
        // message therefore does not fetch that message again.
        channel.getPreviousMessagesByTimestamp(
                beforeTimestamp,
                false,
                20,
                true,
                BaseChannel.MessageTypeFilter.ALL,
                null,
                (list, e) -> onMessagesBeforeLoaded(subscriber, list, e)
        );
    }

    private static void onMessagesBeforeLoaded(Subscriber subscriber, List<BaseMessage> list, SendBirdException e) {
        if (e != null) {
            subscriber.onError(e);
        } else {
            subscriber.onNext(list);
            subscriber.onCompleted();
        }
    }

    public Observable<BaseMessage> getMessageById(String groupId, String messageId) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return ServicesManager.noConnectionError();
        }

        // Uses the same offline check and channel lookup as the other message calls, then adapts
        // one callback into an Observable.
        return getGroupChannel(groupId).flatMap((GroupChannel channel) -> loadMessage(messageId, channel));
    }

    private static Observable<BaseMessage> loadMessage(String messageId, GroupChannel channel) {
        return Observable.create(subscriber -> queryMessage(channel, messageId, subscriber));
    }

    private static void queryMessage(GroupChannel channel, String messageId, Subscriber subscriber) {
        channel.a(
                messageId,
                (message, e) -> onMessageLoaded(subscriber, message, e)
        );
    }

    private static void onMessageLoaded(Subscriber subscriber, BaseMessage message, SendBirdException e) {
        if (e != null) {
            subscriber.onError(e);
        } else {
            subscriber.onNext(message);
            subscriber.onCompleted();
        }
    }

    public Observable<BaseMessage> sendMediaMessage(String groupId, MediaItem item) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return ServicesManager.noConnectionError();
        }

        // intValue narrows the size to an int, so a size above Integer.MAX_VALUE would not survive
        // the conversion.
        FileMessageParams params = new FileMessageParams(new File(item.url))
                .setMimeType(item.type.toMIMEType())
                .setFileSize(item.size.intValue());

        // Only videos request a 100 by 100 thumbnail, and other media types send no thumbnail
        // sizes.
        if (item.type == MediaType.VIDEO) {
            params.setThumbnailSizes(Arrays.asList(new FileMessage.ThumbnailSize(100, 100)));
        }

        // The file first goes through MediaUtils.rotateImage. The channel lookup and upload start
        // only after that Observable emits.
        return MediaUtils.rotateImage(context, UriUtils.toFileUri(item.url), new File(item.url))
                .flatMap(fileUrl -> sendFileToChannel(groupId, params, fileUrl));
    }

    private Observable sendFileToChannel(String groupId, FileMessageParams params, String fileUrl) {
        return getGroupChannel(groupId).flatMap(channel -> sendFileMessage(params, channel));
    }

    private static Observable<FileMessage> sendFileMessage(FileMessageParams params, GroupChannel channel) {
        return Observable.create(subscriber -> sendFileAsync(channel, params, subscriber));
    }

    private static void sendFileAsync(GroupChannel channel, FileMessageParams params, Subscriber subscriber) {
        channel.sendFileMessage(params, (file, e) -> onFileMessageSent(subscriber, file, e));
    }

    private static void onFileMessageSent(Subscriber subscriber, FileMessage file, SendBirdException e) {
        // A send error reaches the subscriber, and success emits the FileMessage that SendBird
        // returns.
        if (e != null) {
            subscriber.onError(e);
        } else {
            subscriber.onNext(file);
            subscriber.onCompleted();
        }
    }

    public Observable<BaseMessage> sendTextMessage(String groupId, String text) {
        if (!AppContext.getInstance().isNetworkAvailable()) {
            return ServicesManager.noConnectionError();
        }

        // Each subscription sends the text again, so re-subscribing after an error posts a new
        // message.
        return getGroupChannel(groupId).flatMap(channel -> sendUserMessage(text, channel));
    }

    private static Observable<BaseMessage> sendUserMessage(String text, GroupChannel channel) {
        return Observable.create(subscriber -> channel.sendUserMessage(text, (message, e) -> onUserMessageSent(subscriber, message, e)));
    }

    private static void onUserMessageSent(Subscriber subscriber, UserMessage message, SendBirdException e) {
        if (e != null) {
            subscriber.onError(e);
        } else {
            subscriber.onNext(message);
            subscriber.onCompleted();
        }
    }

    private static Boolean markChannelRead(GroupChannel channel) {
        // markAsRead is called without a completion handler, so true is returned without waiting
        // for the server.
        channel.markAsRead();
        return true;
    }

    public Observable<Boolean> markGroupRead(String groupId) {
        return getGroupChannel(groupId).map(ChatService::markChannelRead);
    }

    public Observable<Integer> getUnreadCount(String groupId) {
        String chatUrl = getChannelUrl(groupId);
        // Without a known URL this emits 0 and neither fetches nor creates a channel. Otherwise it
        // resolves the channel and reads its unread count.
        return chatUrl != null ? getGroupChannel(groupId).map(GroupChannel::getUnreadMessageCount) : Observable.just(0);
    }

    //endregion

    //region Handler

    @Override
    public void onMessageReceived(BaseChannel baseChannel, BaseMessage message) {
        ChatMessageViewModel chatMessage = new ChatMessageViewModel(message, DataManager.getInstance());
        // The group id comes only from the in-memory map. A message on a channel not fetched in
        // this process is broadcast with a null group_id.
        String groupId = groupIdByChannelUrl.get(baseChannel.getUrl());

        //Broadcast new message event
        Intent intent = new Intent("com.capsure.capsure.CHAT_MSG");
        intent.putExtra("group_id", groupId);
        // LocalBroadcastManager keeps the intent inside this app's process. The broadcast always
        // goes out, whatever the do-not-disturb state.
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // Only the visible notification depends on the mirrored do-not-disturb flag.
        if (notificationsEnabled) {
            NotificationHelper.getInstance().showChatNotification(chatMessage);
        }
    }

    @Override
    public void onTypingStatusUpdated(GroupChannel channel) {
        String channelUrl = channel.getUrl();
        // Like onMessageReceived, this resolves the group only from the map, so an unknown channel
        // yields a null group_id.
        String groupId = groupIdByChannelUrl.get(channelUrl);

        Intent intent = new Intent("com.capsure.capsure.CHAT_TYPING");
        intent.putExtra("group_id", groupId);
        android.support.v4.content.LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //endregion


    //region Misc

    public String getGroupId(BaseMessage message) {
        String channelUrl = message.getChannelUrl();
        return getGroupIdForChannelUrl(channelUrl);
    }

    public String getGroupIdForChannelUrl(String channelUrl) {
        // On a map miss it scans DataManager's groups by chatUrl. The found id is not written back
        // to the map, so each miss scans again, and it returns null when no group matches.
        String groupId = groupIdByChannelUrl.get(channelUrl);

        if (groupId == null) {
            Group group = CollectionUtils.findFirst(DataManager.getInstance().getGroups(), candidate -> hasChannelUrl(channelUrl, candidate));
            groupId = group != null ? group.groupId : null;
        }

        return groupId;
    }

    private static boolean hasChannelUrl(String channelUrl, Group group) {
        // equals is called on channelUrl, so a group whose chatUrl is null simply does not match.
        return channelUrl.equals(group.chatUrl);
    }

    public void registerPushToken(String token) {
        // Called from onConnected and open to callers. A registration error is only logged to
        // Crashlytics and never reaches the caller.
        SendBird.registerPushTokenForCurrentUser(token, ChatService::onPushTokenRegistered);
    }

    private static void onPushTokenRegistered(SendBird.PushTokenRegistrationStatus pushTokenRegistrationStatus, SendBirdException e) {
        if (e != null) {
            Crashlytics.logException(e);
        }
    }

    public boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    private Observable<Boolean> updateNotificationsEnabled(final boolean enable, Boolean response) {
        return Observable.create(subscriber -> applyPushPreference(enable, subscriber));
    }

    public Observable<Boolean> setNotificationsEnabled(final boolean enable) {
        // Waits for an open connection, then changes the server setting. The local flag changes
        // only after SendBird confirms it.
        return ensureConnected().flatMap(connected -> updateNotificationsEnabled(enable, connected));
    }

    private void applyPushPreference(boolean enable, Subscriber subscriber) {
        //Disabling notifications turns on do-not-disturb for the whole day (00:00-23:59 UTC).
        SendBird.setDoNotDisturb(
                !enable,
                0,
                0,
                enable ? 0 : 23,
                enable ? 0 : 59,
                TimeZone.getTimeZone("UTC").getID(),
                e -> onPushPreferenceApplied(subscriber, enable, e)
        );
    }

    private void onPushPreferenceApplied(Subscriber subscriber, boolean enable, SendBirdException e) {
        // On failure the local flag keeps its old value, so getNotificationsEnabled still reports
        // the last confirmed setting.
        if (e != null) {
            subscriber.onError(e);
            return;
        }

        notificationsEnabled = enable;
        subscriber.onNext(enable);
        subscriber.onCompleted();
    }

    //endregion

    //region Misc

    private static void doNothing() {
        //Do Nothing
    }

    //endregion
}
