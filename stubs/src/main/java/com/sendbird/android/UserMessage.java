// SendBird chat SDK replacement: a text message sent by a user.
package com.sendbird.android;

public class UserMessage extends c_2 {

    private final String message;
    private final User sender;

    UserMessage(long messageId, String channelUrl, long createdAt, User sender, String message) {
        super(messageId, channelUrl, createdAt);
        this.sender = sender;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public User getSender() {
        return sender;
    }

    /**
     * Shrunk name of getMessage, as ChatMessageViewModel calls it.
     */
    public String b() {
        return getMessage();
    }

    /**
     * Shrunk name of getSender, as ChatMessageViewModel calls it.
     */
    public User c() {
        return getSender();
    }
}
