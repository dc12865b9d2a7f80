// Stand-in for the Facebook SDK's AccessToken. Nobody is signed in to Facebook: the current token
// stays null unless a test sets one with setCurrentAccessToken, and then the stand-in login hands
// that token out.
package com.facebook;

public final class AccessToken {

    /**
     * Held only in memory, so it is lost when the process ends; the SDK also caches the current
     * token on disk.
     */
    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    /**
     * Test hook (also used by the stand-in LoginManager to sign out): the token a later Facebook
     * login returns. Null signs nobody in.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
