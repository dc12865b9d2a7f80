// SendBird chat SDK replacement (the SDK and its service are not served). A small working chat
// kept in memory for the whole process: one connected user at a time, group channels with their
// members and messages (see GroupChannel and BaseChannel), channel handlers that get every sent
// message, do-not-disturb settings and push tokens per user. Calls answer at once, on the calling
// thread. Members are given under the names the app uses, real and shrunk (a, b_2, i, ...).
package com.sendbird.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SendBird {

    public enum ConnectionState { CONNECTING, OPEN, CLOSING, CLOSED }

    public enum PushTokenRegistrationStatus { SUCCESS, PENDING, ERROR }

    public interface ConnectHandler {
        void onConnected(User user, SendBirdException e);
    }

    public interface DisconnectHandler {
        void onDisconnected();
    }

    public interface GetDoNotDisturbHandler {
        void onResult(boolean isDoNotDisturbOn, int startHour, int startMin, int endHour, int endMin,
                      String timezone, SendBirdException e);
    }

    public interface SetDoNotDisturbHandler {
        void onResult(SendBirdException e);
    }

    public interface RegisterPushTokenWithStatusHandler {
        void onRegistered(PushTokenRegistrationStatus status, SendBirdException e);
    }

    /**
     * Gets every message sent to any channel, and typing changes of group channels.
     */
    public static abstract class ChannelHandler {

        public abstract void onMessageReceived(BaseChannel channel, BaseMessage message);

        public void onTypingStatusUpdated(GroupChannel channel) {
        }
    }

    /**
     * Shrunk name of ChannelHandler that ChatService extends: a(channel, message) is
     * onMessageReceived and a(channel) is onTypingStatusUpdated.
     */
    public static abstract class b_2 extends ChannelHandler {

        public abstract void a(BaseChannel channel, c_2 message);

        public void a(GroupChannel channel) {
        }

        @Override
        public final void onMessageReceived(BaseChannel channel, BaseMessage message) {
            // Every message made here is a c_2.
            a(channel, (c_2) message);
        }

        @Override
        public final void onTypingStatusUpdated(GroupChannel channel) {
            a(channel);
        }
    }

    static final int ERR_NOT_INITIALIZED = 800100;
    static final int ERR_CONNECTION_REQUIRED = 800101;
    static final int ERR_INVALID_PARAMETER = 800110;

    static final Object LOCK = new Object();

    private static String appId;
    private static Context appContext;
    private static User currentUser;
    private static ConnectionState connectionState = ConnectionState.CLOSED;
    private static final Map<String, ChannelHandler> channelHandlers = new LinkedHashMap<>();
    private static final Map<String, int[]> doNotDisturbByUser = new HashMap<>();
    private static final Map<String, String> doNotDisturbZoneByUser = new HashMap<>();
    private static final Map<String, Set<String>> pushTokensByUser = new HashMap<>();

    private SendBird() {
    }

    // region Connection

    public static boolean init(String applicationId, Context context) {
        synchronized (LOCK) {
            appId = applicationId;
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return true;
        }
    }

    /** Shrunk name of init. */
    public static boolean a(String applicationId, Context context) {
        return init(applicationId, context);
    }

    /**
     * The access token comes from the app's own backend, which vouches for the user, so any
     * non-empty user id connects.
     */
    public static void connect(String userId, String accessToken, ConnectHandler handler) {
        User user;
        SendBirdException error = null;
        synchronized (LOCK) {
            if (appId == null) {
                error = new SendBirdException("SendBird is not initialized", ERR_NOT_INITIALIZED);
            } else if (userId == null || userId.isEmpty()) {
                error = new SendBirdException("A user id is needed to connect", ERR_INVALID_PARAMETER);
            }
            if (error == null) {
                currentUser = new User(userId);
                connectionState = ConnectionState.OPEN;
            }
            user = error == null ? currentUser : null;
        }
        if (handler != null) {
            handler.onConnected(user, error);
        }
    }

    /** Shrunk name of connect. */
    public static void a(String userId, String accessToken, ConnectHandler handler) {
        connect(userId, accessToken, handler);
    }

    public static void disconnect(DisconnectHandler handler) {
        synchronized (LOCK) {
            currentUser = null;
            connectionState = ConnectionState.CLOSED;
        }
        if (handler != null) {
            handler.onDisconnected();
        }
    }

    /** Shrunk name of disconnect. */
    public static void a(DisconnectHandler handler) {
        disconnect(handler);
    }

    public static ConnectionState getConnectionState() {
        synchronized (LOCK) {
            return connectionState;
        }
    }

    /** Shrunk name of getConnectionState. */
    public static ConnectionState i() {
        return getConnectionState();
    }

    public static User getCurrentUser() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    static Context getAppContext() {
        synchronized (LOCK) {
            return appContext;
        }
    }

    // endregion

    // region Channel handlers

    public static void addChannelHandler(String identifier, ChannelHandler handler) {
        synchronized (LOCK) {
            channelHandlers.put(identifier, handler);
        }
    }

    /** Shrunk name of addChannelHandler. */
    public static void a(String identifier, ChannelHandler handler) {
        addChannelHandler(identifier, handler);
    }

    static void notifyMessageReceived(BaseChannel channel, BaseMessage message) {
        List<ChannelHandler> handlers;
        synchronized (LOCK) {
            handlers = new ArrayList<>(channelHandlers.values());
        }
        for (ChannelHandler handler : handlers) {
            handler.onMessageReceived(channel, message);
        }
    }

    // endregion

    // region Do not disturb

    public static void getDoNotDisturb(GetDoNotDisturbHandler handler) {
        int[] window;
        String zone;
        User user;
        synchronized (LOCK) {
            user = currentUser;
            window = user != null ? doNotDisturbByUser.get(user.getUserId()) : null;
            zone = user != null ? doNotDisturbZoneByUser.get(user.getUserId()) : null;
        }
        if (user == null) {
            handler.onResult(false, 0, 0, 0, 0, null,
                    new SendBirdException("Connection must be made first", ERR_CONNECTION_REQUIRED));
        } else if (window == null) {
            handler.onResult(false, 0, 0, 0, 0, "UTC", null);
        } else {
            handler.onResult(window[0] != 0, window[1], window[2], window[3], window[4], zone, null);
        }
    }

    /** Shrunk name of getDoNotDisturb. */
    public static void a(GetDoNotDisturbHandler handler) {
        getDoNotDisturb(handler);
    }

    public static void setDoNotDisturb(boolean doNotDisturbOn, int startHour, int startMin, int endHour, int endMin,
                                       String timezone, SetDoNotDisturbHandler handler) {
        SendBirdException error = null;
        synchronized (LOCK) {
            if (currentUser == null) {
                error = new SendBirdException("Connection must be made first", ERR_CONNECTION_REQUIRED);
            } else if (startHour < 0 || startHour > 23 || endHour < 0 || endHour > 23
                    || startMin < 0 || startMin > 59 || endMin < 0 || endMin > 59) {
                error = new SendBirdException("Invalid do-not-disturb window", ERR_INVALID_PARAMETER);
            } else {
                doNotDisturbByUser.put(currentUser.getUserId(),
                        new int[]{doNotDisturbOn ? 1 : 0, startHour, startMin, endHour, endMin});
                doNotDisturbZoneByUser.put(currentUser.getUserId(), timezone);
            }
        }
        if (handler != null) {
            handler.onResult(error);
        }
    }

    /** Shrunk name of setDoNotDisturb. */
    public static void a(boolean doNotDisturbOn, int startHour, int startMin, int endHour, int endMin,
                         String timezone, SetDoNotDisturbHandler handler) {
        setDoNotDisturb(doNotDisturbOn, startHour, startMin, endHour, endMin, timezone, handler);
    }

    // endregion

    // region Push tokens

    /**
     * The token is kept for the connected user; without one it is PENDING, as nobody can own it
     * yet. No push is ever sent to it.
     */
    public static void registerPushTokenForCurrentUser(String token, RegisterPushTokenWithStatusHandler handler) {
        PushTokenRegistrationStatus status;
        SendBirdException error = null;
        synchronized (LOCK) {
            if (token == null || token.isEmpty()) {
                status = PushTokenRegistrationStatus.ERROR;
                error = new SendBirdException("A push token is needed", ERR_INVALID_PARAMETER);
            } else if (currentUser == null) {
                status = PushTokenRegistrationStatus.PENDING;
            } else {
                Set<String> tokens = pushTokensByUser.get(currentUser.getUserId());
                if (tokens == null) {
                    tokens = new HashSet<>();
                    pushTokensByUser.put(currentUser.getUserId(), tokens);
                }
                tokens.add(token);
                status = PushTokenRegistrationStatus.SUCCESS;
            }
        }
        if (handler != null) {
            handler.onRegistered(status, error);
        }
    }

    /** Shrunk name of registerPushTokenForCurrentUser. */
    public static void a(String token, RegisterPushTokenWithStatusHandler handler) {
        registerPushTokenForCurrentUser(token, handler);
    }

    // endregion
}
