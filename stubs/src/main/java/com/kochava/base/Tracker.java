// Stand-in for the Kochava attribution SDK's Tracker (not served). Nothing is reported to Kochava:
// configuration, identity links, events and push tokens are taken and dropped.
package com.kochava.base;

import android.content.Context;
import android.os.Bundle;

public final class Tracker {

    private Tracker() {
    }

    /**
     * Kochava starts its tracker on this call and later calls depend on that; here nothing starts,
     * so no later call waits for it.
     */
    public static void configure(Configuration configuration) {
    }

    public static void setIdentityLink(IdentityLink identityLink) {
    }

    public static void sendEvent(Event event) {
    }

    public static void addPushToken(String token) {
    }

    public static void removePushToken(String token) {
    }

    public static class Configuration {

        public Configuration(Context context) {
        }

        public Configuration setAppGuid(String appGuid) {
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            return this;
        }
    }

    public static class IdentityLink {

        public IdentityLink add(String key, String value) {
            return this;
        }
    }

    public static class Event {

        public Event(int standardEventType) {
        }

        public Event(String customEventName) {
        }

        public Event setName(String name) {
            return this;
        }

        public Event setPayload(Bundle payload) {
            return this;
        }
    }
}
