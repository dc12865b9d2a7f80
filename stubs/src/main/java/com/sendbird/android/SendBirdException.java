// SendBird chat SDK replacement (the SDK is not served): the error a chat call reports, with its
// numeric code.
package com.sendbird.android;

public class SendBirdException extends Exception {

    private final int code;

    public SendBirdException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Shrunk name of getCode, as ChatService calls it.
     */
    public int a() {
        return getCode();
    }
}
