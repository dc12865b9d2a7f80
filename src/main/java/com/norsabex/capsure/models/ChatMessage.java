/*
 * Gson model for a chat message that holds its text, type, channel, sender and attached files,
 * with each nested object mapped from its own JSON key.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChatMessage {
    @SerializedName("type") public String type;
    @SerializedName("message") public String message;
    /**
     * Boxed, so it stays null when created_at is absent; the time unit is whatever the server
     * sends.
     */
    @SerializedName("created_at") public Long createdAt;
    @SerializedName("channel") public MessageChannel channel;
    @SerializedName("sender") public MessageSender sender;
    @SerializedName("files") public ArrayList<MessageFile> files;

    public class MessageChannel {
        @SerializedName("channel_url") public String channelUrl;
    }

    public class MessageSender {
        @SerializedName("id") public String senderId;
    }

    public class MessageFile {
        @SerializedName("url") public String fileUrl;
        @SerializedName("type") public String fileType;
        @SerializedName("size") public Long fileSize;
    }
}
