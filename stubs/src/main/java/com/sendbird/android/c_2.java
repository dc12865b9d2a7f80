// SendBird chat SDK replacement: "c_2" is the shrunk name of BaseMessage that ChatService uses for
// the messages of a channel. Every message here is one.
package com.sendbird.android;

public abstract class c_2 extends m {

    c_2(long messageId, String channelUrl, long createdAt) {
        super(messageId, channelUrl, createdAt);
    }
}
