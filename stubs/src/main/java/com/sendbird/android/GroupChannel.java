// SendBird chat SDK replacement: a group channel, found by its URL. The URL comes from the app's
// backend, which decides who may chat in a board, so opening a channel creates it when it is new
// and makes the connected user a member. Each member has a read mark, from which the unread count
// follows.
package com.sendbird.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupChannel extends BaseChannel {

    public interface GroupChannelGetHandler {
        void onResult(GroupChannel channel, SendBirdException e);
    }

    /** Every group channel of the process, by URL. Guarded by SendBird.LOCK. */
    private static final Map<String, GroupChannel> channels = new HashMap<>();

    /** Guarded by SendBird.LOCK. */
    private final Map<String, Member> members = new LinkedHashMap<>();
    /** The creation time of the last message each member has read. Guarded by SendBird.LOCK. */
    private final Map<String, Long> readMarks = new HashMap<>();
    /** Guarded by SendBird.LOCK. */
    private final List<Member> typingMembers = new ArrayList<>();

    private GroupChannel(String url) {
        super(url);
    }

    public static void getChannel(String channelUrl, GroupChannelGetHandler handler) {
        GroupChannel channel = null;
        SendBirdException error = null;
        synchronized (SendBird.LOCK) {
            User user = SendBird.getCurrentUser();
            if (user == null) {
                error = new SendBirdException("Connection must be made first", SendBird.ERR_CONNECTION_REQUIRED);
            } else if (channelUrl == null || channelUrl.isEmpty()) {
                error = new SendBirdException("A channel URL is needed", SendBird.ERR_INVALID_PARAMETER);
            } else {
                // An unknown URL gets a new empty channel here, and the connected user is made a
                // member. SendBird's getChannel instead reports an error for a channel that does
                // not exist and does not join the user to it.
                channel = channels.get(channelUrl);
                if (channel == null) {
                    channel = new GroupChannel(channelUrl);
                    channels.put(channelUrl, channel);
                }
                if (!channel.members.containsKey(user.getUserId())) {
                    channel.members.put(user.getUserId(), new Member(user.getUserId()));
                }
            }
        }
        handler.onResult(channel, error);
    }

    /** Shrunk name of getChannel, as ChatService calls it. */
    public static void b(String channelUrl, GroupChannelGetHandler handler) {
        getChannel(channelUrl, handler);
    }

    public List<Member> getTypingMembers() {
        synchronized (SendBird.LOCK) {
            // In this stub, typingMembers is never filled in this class, so this copy is always
            // empty. In SendBird, it holds the members who are typing in the channel.
            return new ArrayList<>(typingMembers);
        }
    }

    /** Shrunk name of getTypingMembers, as ChatPresenter calls it. */
    public List<Member> q() {
        return getTypingMembers();
    }

    /**
     * Marks every message so far as read by the connected user.
     */
    public void markAsRead() {
        synchronized (SendBird.LOCK) {
            User user = SendBird.getCurrentUser();
            if (user != null) {
                List<BaseMessage> messages = messagesSnapshot();
                long last = messages.isEmpty() ? 0L : messages.get(messages.size() - 1).getCreatedAt();
                readMarks.put(user.getUserId(), last);
            }
        }
    }

    /** Shrunk name of markAsRead, as ChatService calls it. */
    public void m() {
        markAsRead();
    }

    /** Shrunk name of markAsRead, as ChatPresenter calls it. */
    public void n() {
        markAsRead();
    }

    /**
     * Moves the connected user's read mark back before the newest message from someone else, so
     * that message counts as unread again. Nothing changes when there is no such message.
     */
    public void o() {
        synchronized (SendBird.LOCK) {
            User user = SendBird.getCurrentUser();
            if (user == null) {
                return;
            }
            List<BaseMessage> messages = messagesSnapshot();
            for (int index = messages.size() - 1; index >= 0; index--) {
                BaseMessage message = messages.get(index);
                if (!user.getUserId().equals(senderId(message))) {
                    Long mark = readMarks.get(user.getUserId());
                    if (mark == null || mark >= message.getCreatedAt()) {
                        readMarks.put(user.getUserId(), message.getCreatedAt() - 1);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Messages from others that the connected user has not read yet.
     */
    public int getUnreadMessageCount() {
        synchronized (SendBird.LOCK) {
            User user = SendBird.getCurrentUser();
            if (user == null) {
                return 0;
            }
            Long mark = readMarks.get(user.getUserId());
            long readUpTo = mark != null ? mark : Long.MIN_VALUE;
            int count = 0;
            for (BaseMessage message : messagesSnapshot()) {
                if (message.getCreatedAt() > readUpTo && !user.getUserId().equals(senderId(message))) {
                    count++;
                }
            }
            return count;
        }
    }

    /** Shrunk name of getUnreadMessageCount, as ChatService calls it. */
    public int h() {
        return getUnreadMessageCount();
    }

    private static String senderId(BaseMessage message) {
        User sender = null;
        if (message instanceof UserMessage) {
            sender = ((UserMessage) message).getSender();
        } else if (message instanceof FileMessage) {
            sender = ((FileMessage) message).getSender();
        }
        return sender != null ? sender.getUserId() : null;
    }
}
