// SendBird chat SDK replacement: a chat user, known by the user id it connected with.
package com.sendbird.android;

public class User {

    private final String userId;

    public User(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Shrunk name of getUserId, as ChatMessageViewModel and ChatPresenter call it.
     */
    public String c() {
        return getUserId();
    }
}
