// SendBird chat SDK replacement: a user who is a member of a group channel.
package com.sendbird.android;

public class Member extends User {

    public Member(String userId) {
        super(userId);
    }
}
