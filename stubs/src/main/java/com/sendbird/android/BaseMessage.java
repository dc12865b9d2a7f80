// SendBird chat SDK replacement: a message kept in a channel. Messages are created by the
// channel's send calls and kept in memory for the life of the process.
package com.sendbird.android;

public abstract class BaseMessage {

    private final long messageId;
    private final String channelUrl;
    private final long createdAt;
    private final long updatedAt;

    BaseMessage(long messageId, String channelUrl, long createdAt) {
        this.messageId = messageId;
        this.channelUrl = channelUrl;
        this.createdAt = createdAt;
        this.updatedAt = createdAt;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * Messages are never edited here, so this is the creation time.
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Shrunk name of getCreatedAt, as ChatMessageViewModel calls it.
     */
    public long d() {
        return getCreatedAt();
    }

    /**
     * Shrunk name of getUpdatedAt, as ChatMessageViewModel calls it.
     */
    public long e() {
        return getUpdatedAt();
    }

    /**
     * Shrunk name of getChannelUrl, as ChatService calls it.
     */
    public String g() {
        return getChannelUrl();
    }
}
