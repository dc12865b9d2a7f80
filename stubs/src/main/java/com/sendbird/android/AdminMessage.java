// SendBird chat SDK replacement: a message from the chat's administration (no sender). Nothing in
// this replacement sends one; it is here for the callers that tell message kinds apart.
package com.sendbird.android;

public class AdminMessage extends c_2 {

    private final String message;

    AdminMessage(long messageId, String channelUrl, long createdAt, String message) {
        super(messageId, channelUrl, createdAt);
        this.message = message;
    }

    /**
     * Only the text; the SDK's AdminMessage also gives its data and custom type.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Shrunk name of getMessage, as ChatMessageViewModel calls it.
     */
    public String b() {
        return getMessage();
    }
}
