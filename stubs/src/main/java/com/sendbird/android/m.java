// SendBird chat SDK replacement: "m" is the shrunk name under which ChatService receives a message
// looked up by id. It is BaseMessage under another name; every message here is one.
package com.sendbird.android;

public abstract class m extends BaseMessage {

    m(long messageId, String channelUrl, long createdAt) {
        super(messageId, channelUrl, createdAt);
    }
}
