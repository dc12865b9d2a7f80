// Stand-in for Firebase Instance ID (not served). There is no Firebase project behind it, so no
// token is ever issued: getToken returns null, which the callers treat as "no token yet".
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    /**
     * Needs no FirebaseApp, unlike Firebase, which throws when no default app has been
     * initialized.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return null;
    }
}
