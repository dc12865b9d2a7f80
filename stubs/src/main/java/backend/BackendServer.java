/*
 * Stand-in for the servers the app talks to, none of which can be had: the app's own REST API
 * (services/api/*Api.java, under v1/ and v2/), the Google Places nearby-search web API and
 * Cloudinary's upload and delivery API. One small HTTP server on 127.0.0.1 that does their work
 * for real, in memory: accounts and sessions, boards, members and invitations, moments, comments,
 * stars and views, the feeds, notifications, uploads kept as bytes and served back, and nearby
 * places computed by distance from backend/places.json. Nothing is kept once it stops.
 *
 * Tests: BackendServer.start(0) ... baseUrl() ... stop(). The app's start: main (port 8642).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8642;
    /** Cloudinary account this server plays: cloud name, API key and secret. */
    public static final String CLOUD_NAME = "media";
    public static final String CLOUD_KEY = "local-key";
    public static final String CLOUD_SECRET = "local-secret";
    /** Boards and users notifications may be switched off for; the setting names of User.Notifications. */
    private static final Map<String, String> SETTING_OF_TYPE = Map.of(
            "mention", "mentions", "comment", "comments", "invitation", "invitations",
            "answered_invitation", "invitations", "moment", "moments", "question", "moments",
            "message", "messages");
    private static final Set<String> MOMENT_TYPES = Set.of("text", "photo", "file", "video", "multi", "question");
    private static final Pattern USERNAME = Pattern.compile("[A-Za-z0-9._]{3,30}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private long lastId;

    // Entities are kept as the JSON the app reads; keys starting with '$' are the server's own.
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> sessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> groups = new LinkedHashMap<>();
    private final Map<String, JsonObject> moments = new LinkedHashMap<>();
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    private final Map<String, JsonObject> notifications = new LinkedHashMap<>();
    private final Map<String, JsonObject> inviteLinks = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> resetTokens = new HashMap<>();
    private final Map<String, Set<String>> seen = new HashMap<>();
    private final Map<String, Blob> blobs = new LinkedHashMap<>();
    private final Map<String, Chunked> chunkedUploads = new HashMap<>();
    private final Map<String, byte[]> archives = new HashMap<>();
    private final List<JsonObject> receipts = new ArrayList<>();
    private final List<JsonObject> deletionRequests = new ArrayList<>();
    private final List<JsonObject> outbox = new ArrayList<>();
    private final List<JsonObject> pushes = new ArrayList<>();
    private final JsonObject config = new JsonObject();
    private final List<JsonObject> places;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        places = loadPlaces();
        config.addProperty("free_storage_limit", 1024L * 1024 * 1024);
        config.addProperty("paid_video_limit", 600);
        config.addProperty("paid_audio_limit", 600);
        config.addProperty("free_video_limit", 60);
        config.addProperty("free_audio_limit", 60);
        config.addProperty("android_minimum_version", "1.0.0");
        config.addProperty("require_update", false);
        config.addProperty("opens_before_rate", 25);
        config.addProperty("opens_after_delay", 50);
        config.addProperty("invite_opens_before_rate", 10);
        config.addProperty("invite_opens_after_delay", 30);
        config.addProperty("android_promo", "premium_annual_promo");
        config.addProperty("android_annual", "premium_annual");
        config.addProperty("android_monthly", "premium_monthly");
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:PORT/": the API base, the Places base and the Cloudinary upload prefix. */
    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The CLOUDINARY_URL that points cloudinary-core's uploads and delivery URLs at this server. */
    public String cloudinaryUrl() {
        String host = base.substring("http://".length(), base.length() - 1);
        return "cloudinary://" + CLOUD_KEY + ":" + CLOUD_SECRET + "@" + CLOUD_NAME
                + "?upload_prefix=http://" + host + "&cname=" + host + "&secure=false";
    }

    /** The live app config served at v1/config/; a test may change it. */
    public synchronized JsonObject config() {
        return config;
    }

    /** Mails the server sent (password resets, archives, deletion requests), oldest first. */
    public synchronized List<JsonObject> outbox() {
        return new ArrayList<>(outbox);
    }

    /** Push messages the server would have sent to registered push tokens, oldest first. */
    public synchronized List<JsonObject> pushes() {
        return new ArrayList<>(pushes);
    }

    /** Purchase receipts the server accepted. */
    public synchronized List<JsonObject> receipts() {
        return new ArrayList<>(receipts);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer server = start(port);
        System.out.println("Backend replacement listening on " + server.baseUrl());
        System.out.println("api_base_url / google_place_api_base_url: " + server.baseUrl());
        System.out.println("CLOUDINARY_URL: " + server.cloudinaryUrl());
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP plumbing

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final boolean cloudinary;

        ApiError(int code, String message, boolean cloudinary) {
            super(message);
            this.code = code;
            this.cloudinary = cloudinary;
        }
    }

    private static ApiError err(int code, String message) {
        return new ApiError(code, message, false);
    }

    private static ApiError cloudErr(int code, String message) {
        return new ApiError(code, message, true);
    }

    private static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final class Req {
        final String method;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final Headers headers;
        final byte[] raw;
        final List<String> p = new ArrayList<>();
        JsonElement json;
        JsonObject session;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            headers = ex.getRequestHeaders();
            String path = ex.getRequestURI().getRawPath();
            List<String> parts = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) parts.add(decode(s));
            }
            seg = parts.toArray(new String[0]);
            parseForm(ex.getRequestURI().getRawQuery(), query);
            try (InputStream in = ex.getRequestBody()) {
                raw = in.readAllBytes();
            }
        }

        JsonElement json() {
            if (json == null) {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                try {
                    json = text.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(text);
                } catch (RuntimeException e) {
                    throw err(400, "The request body is not valid JSON.");
                }
            }
            return json;
        }

        JsonObject obj() {
            return json().isJsonObject() ? json().getAsJsonObject() : new JsonObject();
        }

        String q(String key) {
            return query.get(key);
        }

        Boolean qb(String key) {
            String v = query.get(key);
            return v == null ? null : Boolean.valueOf(v.trim());
        }

        int qi(String key, int fallback) {
            String v = query.get(key);
            try {
                return v == null ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw err(400, "Bad number for " + key + ": " + v);
            }
        }

        String contentType() {
            String ct = headers.getFirst("Content-Type");
            return ct == null ? "" : ct;
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, ? super String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Raw out;
        try {
            Req r = new Req(ex);
            Object result;
            synchronized (this) {
                result = route(r);
            }
            if (result instanceof Raw) {
                out = (Raw) result;
            } else {
                JsonElement json = result instanceof Boolean ? new JsonPrimitive((Boolean) result) : (JsonElement) result;
                out = new Raw(200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            JsonObject body = new JsonObject();
            if (e.cloudinary) {
                JsonObject error = new JsonObject();
                error.addProperty("message", e.getMessage());
                body.add("error", error);
            } else {
                body.addProperty("httpCode", e.code);
                body.addProperty("message", e.getMessage());
            }
            out = new Raw(e.code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("httpCode", 500);
            body.addProperty("message", "Server error: " + e);
            out = new Raw(500, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.getResponseHeaders().set("Content-Length", String.valueOf(out.body.length));
        ex.sendResponseHeaders(out.code, head || out.body.length == 0 ? -1 : out.body.length);
        if (!head && out.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out.body);
            }
        }
        ex.close();
    }

    private Object route(Req r) {
        String first = r.seg.length > 0 ? r.seg[0] : "";
        switch (first) {
            case "v1":
            case "v2":
                return api(r);
            case "v1_1":
                return cloudinaryApi(r);
            case "maps":
                return places(r);
            case "invite":
                return inviteInfo(r);
            case "reset":
                return reset(r);
            case "archive":
                return archive(r);
            case CLOUD_NAME:
                return delivery(r);
            default:
                throw err(404, "Not found: " + String.join("/", r.seg));
        }
    }

    /** Matches method and path, '*' standing for one segment; the matched segments go to r.p. */
    private static boolean is(Req r, String method, String pattern) {
        if (!r.method.equals(method) && !("GET".equals(method) && "HEAD".equals(r.method))) return false;
        String[] ps = pattern.split("/");
        if (ps.length != r.seg.length) return false;
        List<String> caps = new ArrayList<>();
        for (int i = 0; i < ps.length; i++) {
            if ("*".equals(ps[i])) caps.add(r.seg[i]);
            else if (!ps[i].equals(r.seg[i])) return false;
        }
        r.p.clear();
        r.p.addAll(caps);
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // The app's API

    private Object api(Req r) {
        // Calls made before there is a session.
        if (is(r, "GET", "v1/config")) return config.deepCopy();
        if (is(r, "POST", "v1/user")) return signUp(r.obj());
        if (is(r, "POST", "v1/session")) return login(r.obj());
        if (is(r, "POST", "v1/session/facebook")) return loginFacebook(r.obj());
        if (is(r, "POST", "v1/user/*/reset")) return requestReset(r.p.get(0));
        if (is(r, "GET", "v1/username_availability")) return usernameAvailability(r);

        JsonObject me = auth(r);
        String uid = id(me);

        // Sessions and users
        if (is(r, "DELETE", "v1/session")) {
            sessions.remove(id(r.session));
            return new JsonObject();
        }
        if (is(r, "PUT", "v1/session")) return updateSession(r.session, r.obj());
        if (is(r, "GET", "v1/user/*")) return userJson(user(r.p.get(0)));
        if (is(r, "PUT", "v1/user/*")) return updateUser(self(me, r.p.get(0)), r.obj());
        if (is(r, "PUT", "v1/user/*/username")) {
            JsonObject u = self(me, r.p.get(0));
            u.addProperty("username", checkUsername(str(r.obj(), "username"), id(u)));
            return true;
        }
        if (is(r, "GET", "v1/user/*/tags")) return arr(user(r.p.get(0)), "tags").deepCopy();
        if (is(r, "POST", "v1/user/*/tag")) {
            JsonObject u = self(me, r.p.get(0));
            String tag = str(r.obj(), "tag");
            if (tag == null || tag.trim().isEmpty()) throw err(400, "A tag is needed.");
            addUnique(arr(u, "tags"), tag.trim());
            return userJson(u);
        }
        if (is(r, "GET", "v1/invite")) return inviteLink(me, r.q("groupId"));
        if (is(r, "GET", "v1/users")) return searchUsers(me, r);
        if (is(r, "GET", "v1/user/*/zip")) return makeArchive(self(me, r.p.get(0)));
        if (is(r, "POST", "v1/account_deletion_request")) return deletionRequest(me, r.obj());
        if (is(r, "GET", "v1/blocked_users")) return blockedUsers(me);
        if (is(r, "POST", "v1/block/*")) {
            JsonObject other = user(r.p.get(0));
            if (id(other).equals(uid)) throw err(400, "You can't block yourself.");
            addUnique(arr(me, "blocked_users"), id(other));
            return blockedUsers(me);
        }
        if (is(r, "DELETE", "v1/block/*")) {
            removeValue(arr(me, "blocked_users"), id(user(r.p.get(0))));
            return blockedUsers(me);
        }

        // Boards
        if (is(r, "POST", "v1/group")) return createGroup(me, r.obj());
        if (is(r, "GET", "v1/group/*")) return groupJson(readableGroup(me, r.p.get(0)), me);
        if (is(r, "PUT", "v1/group/*")) return updateGroup(me, memberGroup(me, r.p.get(0)), r.obj());
        if (is(r, "DELETE", "v1/group/*")) return deleteGroup(me, group(r.p.get(0)));
        if (is(r, "GET", "v1/groups")) {
            String member = r.q("member") != null ? r.q("member") : uid;
            List<JsonElement> list = new ArrayList<>();
            for (JsonObject g : groups.values()) {
                if (isMember(g, member) && isMember(g, uid)) list.add(groupJson(g, me));
            }
            return page(list, r);
        }
        if (is(r, "GET", "v1/user_ordered_groups")) return orderedGroups(me);
        if (is(r, "GET", "v1/group/*/unseen")) {
            JsonObject o = new JsonObject();
            o.addProperty("count", unreadCount(memberGroup(me, r.p.get(0)), uid));
            return o;
        }
        if (is(r, "POST", "v1/group/*/see")) {
            JsonObject g = memberGroup(me, r.p.get(0));
            for (JsonObject m : moments.values()) {
                if (strs(m, "groups").contains(id(g))) seenSet(id(m)).add(uid);
            }
            addUnique(arr(g, "message_seen"), uid);
            return true;
        }
        if (is(r, "POST", "v1/group/*/user/*")) return addMember(me, group(r.p.get(0)), user(r.p.get(1)));
        if (is(r, "DELETE", "v1/group/*/user/*")) return removeMember(me, group(r.p.get(0)), user(r.p.get(1)));
        if (is(r, "POST", "v1/group/*/invite/*")) return inviteMember(me, group(r.p.get(0)), user(r.p.get(1)));
        if (is(r, "PUT", "v1/group/*/invite/*")) return answerInvitation(me, r.p.get(0), r.p.get(1), r.obj());
        if (is(r, "DELETE", "v1/group/*/invite/*")) return withdrawInvitation(me, group(r.p.get(0)), user(r.p.get(1)));
        if (is(r, "POST", "v1/group/*/visit/*")) {
            JsonObject g = memberGroup(me, r.p.get(0));
            if (!r.p.get(1).equals(uid)) throw err(403, "You can only mark your own visits.");
            addUnique(arr(g, "visited_by"), uid);
            return groupJson(g, me);
        }
        if (is(r, "GET", "v1/group_members")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : users.values()) {
                if (!id(u).equals(uid) && sharesGroup(uid, id(u))) list.add(u);
            }
            list.sort(Comparator.comparing(u -> lower(str(u, "name"))));
            return page(mapUsers(list), r);
        }

        // Moments and comments
        if (is(r, "POST", "v1/moment")) return momentJson(createMoment(me, r.obj()), me);
        if (is(r, "GET", "v1/moment/*")) return momentJson(visibleMoment(me, r.p.get(0)), me);
        if (is(r, "PUT", "v1/moment/*")) return momentJson(updateMoment(me, r.p.get(0), r.obj()), me);
        if (is(r, "DELETE", "v1/moment/*")) return deleteMoment(me, r.p.get(0));
        if (is(r, "POST", "v1/moments")) {
            JsonObject b = r.obj();
            List<String> ids = groupIds(b.get("groups"));
            if (ids.isEmpty()) throw err(400, "Choose at least one board.");
            JsonArray created = new JsonArray();
            for (String g : ids) {
                JsonObject copy = b.deepCopy();
                JsonArray one = new JsonArray();
                one.add(g);
                copy.add("groups", one);
                created.add(id(createMoment(me, copy)));
            }
            return created;
        }
        if (is(r, "GET", "v1/moment/*/groups")) return linkedGroups(me, visibleMoment(me, r.p.get(0)), r);
        if (is(r, "POST", "v1/moment/*/star")) {
            JsonObject m = visibleMoment(me, r.p.get(0));
            addUnique(arr(m, "starred_by"), uid);
            return momentJson(m, me);
        }
        if (is(r, "DELETE", "v1/moment/*/star")) {
            JsonObject m = visibleMoment(me, r.p.get(0));
            removeValue(arr(m, "starred_by"), uid);
            return momentJson(m, me);
        }
        if (is(r, "PUT", "v1/moments/seen")) {
            JsonElement body = r.json();
            for (JsonObject m : moments.values()) {
                boolean listed = body.isJsonArray() ? contains(body.getAsJsonArray(), id(m)) : true;
                if (listed && visible(m, me)) seenSet(id(m)).add(uid);
            }
            return new JsonObject();
        }
        if (is(r, "POST", "v1/moment/*/view")) {
            JsonObject m = visibleMoment(me, r.p.get(0));
            addUnique(arr(m, "viewed_by"), uid);
            seenSet(id(m)).add(uid);
            return momentJson(m, me);
        }
        if (is(r, "POST", "v1/comment/*/star")) {
            JsonObject c = visibleComment(me, r.p.get(0));
            addUnique(arr(c, "starred_by"), uid);
            return commentJson(c);
        }
        if (is(r, "DELETE", "v1/comment/*/star")) {
            JsonObject c = visibleComment(me, r.p.get(0));
            removeValue(arr(c, "starred_by"), uid);
            return commentJson(c);
        }
        if (is(r, "POST", "v1/moment/*/comment/*/view")) {
            visibleMoment(me, r.p.get(0));
            JsonObject c = commentOf(r.p.get(0), r.p.get(1));
            addUnique(arr(c, "viewed_by"), uid);
            return commentJson(c);
        }
        if (is(r, "GET", "v1/moment/*/comments")) {
            JsonObject m = visibleMoment(me, r.p.get(0));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comments.values()) {
                if (id(m).equals(str(c, "moment")) && !blocks(me, str(c, "author"))) list.add(c);
            }
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject c : list) out.add(commentJson(c));
            return page(out, r);
        }
        if (is(r, "POST", "v1/moment/*/comment")) return commentJson(createComment(me, visibleMoment(me, r.p.get(0)), r.obj()));
        if (is(r, "PUT", "v1/moment/*/comment/*")) return commentJson(updateComment(me, r.p.get(0), r.p.get(1), r.obj()));
        if (is(r, "DELETE", "v1/moment/*/comment/*")) return deleteComment(me, r.p.get(0), r.p.get(1));

        // Feeds, activity and notifications
        if (is(r, "GET", "v2/feed")) return feed(me, r);
        if (is(r, "GET", "v2/user_feed")) return userFeed(me, r);
        if (is(r, "GET", "v1/activity")) {
            JsonObject page = page(notificationsOf(me, null), r);
            page.addProperty("unread_count", unreadNotifications(me));
            return page;
        }
        if (is(r, "GET", "v1/notifications")) {
            JsonObject page = page(notificationsOf(me, r.qb("read")), r);
            page.addProperty("unread_count", unreadNotifications(me));
            return page;
        }
        if (is(r, "GET", "v1/notification/*")) return notificationJson(ownNotification(me, r.p.get(0)), me);
        if (is(r, "PUT", "v1/notification/*")) {
            JsonObject n = ownNotification(me, r.p.get(0));
            JsonElement read = r.obj().get("read");
            if (read != null && read.isJsonPrimitive()) n.addProperty("read", read.getAsBoolean());
            return notificationJson(n, me);
        }
        if (is(r, "PUT", "v1/notifications")) {
            JsonElement body = r.json();
            for (JsonObject n : notifications.values()) {
                boolean listed = body.isJsonArray() ? contains(body.getAsJsonArray(), id(n)) : true;
                if (uid.equals(str(n, "$to")) && listed) n.addProperty("read", true);
            }
            return true;
        }
        if (is(r, "DELETE", "v1/notifications")) {
            notifications.values().removeIf(n -> uid.equals(str(n, "$to")));
            return true;
        }
        if (is(r, "DELETE", "v1/notification/*")) {
            notifications.remove(id(ownNotification(me, r.p.get(0))));
            return true;
        }

        // Config-free odds and ends
        if (is(r, "GET", "v1/chat_token")) {
            if (str(me, "$chat_token") == null) me.addProperty("$chat_token", token(24));
            JsonObject o = new JsonObject();
            o.addProperty("access_token", str(me, "$chat_token"));
            return o;
        }
        if (is(r, "GET", "v1/chat_url/*")) {
            JsonObject o = new JsonObject();
            o.addProperty("chat_url", str(memberGroup(me, r.p.get(0)), "chat_url"));
            return o;
        }
        if (is(r, "POST", "v1/payment")) return payment(me, r.obj());
        throw err(404, "No such call: " + r.method + " /" + String.join("/", r.seg));
    }

    private JsonObject auth(Req r) {
        String uid = r.headers.getFirst("user");
        String sid = r.headers.getFirst("session");
        JsonObject s = sid == null ? null : sessions.get(sid);
        if (s == null || uid == null || !uid.equals(str(s, "user")) || !users.containsKey(uid)) {
            throw err(401, "Your session has expired. Please log in again.");
        }
        r.session = s;
        return users.get(uid);
    }

    // ---------------------------------------------------------------------------------------------
    // Accounts

    private JsonObject signUp(JsonObject b) {
        String email = lower(str(b, "email")).trim();
        String password = str(b, "password");
        if (!EMAIL.matcher(email).matches()) throw err(400, "Please enter a valid email address.");
        if (password == null || password.length() < 6) throw err(400, "Your password must be at least 6 characters long.");
        if (userByEmail(email) != null) throw err(409, "An account with this email already exists.");
        String wanted = str(b, "username");
        String username = wanted != null && !wanted.trim().isEmpty()
                ? checkUsername(wanted, null) : freeUsername(email.substring(0, email.indexOf('@')));
        JsonObject u = newUser(str(b, "name"), username, email);
        passwords.put(id(u), hash(password));
        welcome(u, str(b, "group"), str(b, "inviter"));
        return userJson(u);
    }

    private JsonObject login(JsonObject b) {
        String login = lower(str(b, "email")).trim();
        JsonObject u = userByEmail(login);
        if (u == null) u = userByUsername(login);
        if (u == null || !checkPassword(u, str(b, "password"))) throw err(404, "Incorrect email or password.");
        return newSession(u, b);
    }

    /**
     * Facebook can't be asked whether the token is good, so any non-empty token for a Facebook user
     * id is taken; the first log-in with an id makes its account.
     */
    private JsonObject loginFacebook(JsonObject b) {
        String fbId = str(b, "userid");
        String fbToken = str(b, "token");
        if (fbId == null || fbId.isEmpty() || fbToken == null || fbToken.isEmpty()) {
            throw err(401, "Facebook log-in failed.");
        }
        JsonObject u = null;
        for (JsonObject candidate : users.values()) {
            if (fbId.equals(str(candidate, "facebook_userid"))) u = candidate;
        }
        if (u == null) {
            u = newUser(null, freeUsername("user"), null);
            u.addProperty("facebook_userid", fbId);
            welcome(u, str(b, "group"), str(b, "inviter"));
        }
        return newSession(u, b);
    }

    private JsonObject newUser(String name, String username, String email) {
        JsonObject u = new JsonObject();
        u.addProperty("_id", newId());
        if (name != null && !name.trim().isEmpty()) u.addProperty("name", name.trim());
        u.addProperty("username", username);
        if (email != null) u.addProperty("email", email);
        String[] palette = {"e57373", "64b5f6", "81c784", "ffb74d", "ba68c8", "4db6ac"};
        u.addProperty("color", palette[users.size() % palette.length]);
        u.add("tags", new JsonArray());
        u.addProperty("membership_type", "free");
        u.add("group_order", new JsonArray());
        u.add("hidden_groups", new JsonArray());
        u.add("blocked_users", new JsonArray());
        JsonObject settings = new JsonObject();
        for (String k : new String[]{"mentions", "comments", "invitations", "moments", "messages"}) settings.addProperty(k, true);
        u.add("notifications", settings);
        u.addProperty("onboarded_welcome", false);
        u.addProperty("join_date", now());
        u.addProperty("earned_months", 0);
        users.put(id(u), u);
        return u;
    }

    /** After sign-up: the welcome, the inviter's earned month and the board invitation. */
    private void welcome(JsonObject u, String groupId, String inviterId) {
        notify(u, "welcome", null, "Welcome! Create a board and invite the people you share moments with.", new JsonObject());
        JsonObject inviter = inviterId == null ? null : users.get(inviterId);
        if (inviter == null) return;
        addMonths(inviter, 1);
        inviter.addProperty("earned_months", intOf(inviter, "earned_months") + 1);
        JsonObject meta = new JsonObject();
        meta.addProperty("user", id(u));
        notify(inviter, "message", u, "Joined with your invitation: you earned a free month of membership.", meta);
        JsonObject g = groupId == null ? null : groups.get(groupId);
        if (g != null && isMember(g, inviterId)) invite(g, inviter, u);
    }

    private JsonObject newSession(JsonObject u, JsonObject b) {
        JsonObject s = new JsonObject();
        s.addProperty("_id", token(16));
        s.addProperty("user", id(u));
        s.addProperty("os", str(b, "os") != null ? str(b, "os") : "android");
        if (str(b, "device") != null) s.addProperty("device", str(b, "device"));
        if (str(b, "push") != null) s.addProperty("push", str(b, "push"));
        sessions.put(id(s), s);
        return s.deepCopy();
    }

    private JsonObject updateSession(JsonObject s, JsonObject b) {
        for (String k : new String[]{"push", "device", "os"}) {
            if (str(b, k) != null) s.addProperty(k, str(b, k));
        }
        return s.deepCopy();
    }

    private JsonObject updateUser(JsonObject u, JsonObject b) {
        for (String k : new String[]{"name", "image", "color", "last_used_app_version"}) {
            if (str(b, k) != null) u.addProperty(k, str(b, k));
        }
        if (b.has("onboarded_welcome") && b.get("onboarded_welcome").isJsonPrimitive()) {
            u.addProperty("onboarded_welcome", b.get("onboarded_welcome").getAsBoolean());
        }
        for (String k : new String[]{"group_order", "hidden_groups", "tags"}) {
            if (b.has(k) && b.get(k).isJsonArray()) {
                JsonArray list = new JsonArray();
                for (String s : strs(b, k)) list.add(s);
                u.add(k, list);
            }
        }
        if (b.has("notifications") && b.get("notifications").isJsonObject()) {
            JsonObject settings = u.getAsJsonObject("notifications");
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("notifications").entrySet()) {
                if (e.getValue().isJsonPrimitive()) settings.addProperty(e.getKey(), e.getValue().getAsBoolean());
            }
        }
        String username = str(b, "username");
        if (username != null && !stripAt(username).equalsIgnoreCase(str(u, "username"))) {
            u.addProperty("username", checkUsername(username, id(u)));
        }
        String current = str(b, "current_password");
        String email = str(b, "email");
        if (email != null && !email.trim().equalsIgnoreCase(str(u, "email"))) {
            email = email.trim().toLowerCase(Locale.ROOT);
            if (!EMAIL.matcher(email).matches()) throw err(400, "Please enter a valid email address.");
            if (!checkPassword(u, current)) throw err(400, "That password does not match.");
            if (userByEmail(email) != null) throw err(409, "An account with this email already exists.");
            u.addProperty("email", email);
        }
        String newPassword = str(b, "new_password");
        if (newPassword != null) {
            if (!checkPassword(u, current)) throw err(400, "That password does not match.");
            if (newPassword.length() < 6) throw err(400, "Your password must be at least 6 characters long.");
            passwords.put(id(u), hash(newPassword));
        }
        return userJson(u);
    }

    private String checkUsername(String wanted, String selfId) {
        String name = stripAt(wanted == null ? "" : wanted.trim());
        if (!USERNAME.matcher(name).matches()) {
            throw err(400, "A username has 3 to 30 letters, digits, dots or underscores.");
        }
        JsonObject owner = userByUsername(name);
        if (owner != null && !id(owner).equals(selfId)) throw err(409, "That username is taken.");
        return name;
    }

    private String freeUsername(String seed) {
        String base = seed.replaceAll("[^A-Za-z0-9._]", "");
        if (base.length() > 24) base = base.substring(0, 24);
        while (base.length() < 3) base += "0";
        String name = base;
        for (int n = 1; userByUsername(name) != null; n++) name = base + n;
        return name;
    }

    private JsonObject usernameAvailability(Req r) {
        String name = stripAt(r.q("username") == null ? "" : r.q("username").trim());
        JsonObject o = new JsonObject();
        o.addProperty("username", name);
        o.addProperty("valid", USERNAME.matcher(name).matches());
        o.addProperty("available", USERNAME.matcher(name).matches() && userByUsername(name) == null);
        return o;
    }

    private JsonObject requestReset(String email) {
        JsonObject u = userByEmail(lower(email).trim());
        if (u == null) throw err(404, "There is no account with that email.");
        String t = token(16);
        resetTokens.put(t, id(u));
        mail(str(u, "email"), "Reset your password", base + "reset/" + t);
        return new JsonObject();
    }

    /** The page a reset mail links to: POST password=... (form or JSON) sets the new password. */
    private Object reset(Req r) {
        String uid = r.seg.length == 2 ? resetTokens.get(r.seg[1]) : null;
        if (uid == null) throw err(404, "This reset link is not valid.");
        if ("GET".equals(r.method) || "HEAD".equals(r.method)) {
            JsonObject o = new JsonObject();
            o.addProperty("email", str(users.get(uid), "email"));
            return o;
        }
        Map<String, String> form = new HashMap<>();
        if (r.contentType().startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.raw, StandardCharsets.UTF_8), form);
        } else if (str(r.obj(), "password") != null) {
            form.put("password", str(r.obj(), "password"));
        }
        String password = form.get("password");
        if (password == null || password.length() < 6) throw err(400, "Your password must be at least 6 characters long.");
        passwords.put(uid, hash(password));
        resetTokens.remove(r.seg[1]);
        return true;
    }

    private JsonObject searchUsers(JsonObject me, Req r) {
        String q = r.q("q");
        String emails = r.q("emails");
        List<JsonObject> list = new ArrayList<>();
        if (emails != null) {
            Set<String> wanted = new HashSet<>();
            for (String s : emails.split("[|,]")) {
                if (!s.trim().isEmpty()) wanted.add(s.trim().toLowerCase(Locale.ROOT));
            }
            for (JsonObject u : users.values()) {
                if (!u.equals(me) && (wanted.contains(id(u).toLowerCase(Locale.ROOT)) || wanted.contains(lower(str(u, "email"))))) list.add(u);
            }
        } else {
            String needle = stripAt(lower(q).trim());
            for (JsonObject u : users.values()) {
                if (u.equals(me)) continue;
                if (needle.isEmpty() || lower(str(u, "name")).contains(needle) || lower(str(u, "username")).contains(needle)
                        || lower(str(u, "email")).contains(needle)) list.add(u);
            }
        }
        list.sort(Comparator.comparing(u -> lower(str(u, "name")) + "\u0000" + lower(str(u, "username"))));
        return page(mapUsers(list), r);
    }

    private JsonObject blockedUsers(JsonObject me) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : strs(me, "blocked_users")) {
            if (users.containsKey(id)) list.add(users.get(id));
        }
        return page(mapUsers(list), null);
    }

    private JsonObject inviteLink(JsonObject me, String groupId) {
        JsonObject link = new JsonObject();
        String code = token(6);
        link.addProperty("inviter", id(me));
        JsonObject g = groupId == null || groupId.isEmpty() ? null : group(groupId);
        if (g != null) {
            if (!isMember(g, id(me))) throw err(403, "You are not a member of this board.");
            link.addProperty("group", id(g));
            g.addProperty("$open_link", true);
        }
        inviteLinks.put(code, link);
        JsonObject o = new JsonObject();
        o.addProperty("url", base + "invite/" + code);
        return o;
    }

    /** What an invite link stands for: who invites, and to which board. */
    private Object inviteInfo(Req r) {
        JsonObject link = r.seg.length == 2 ? inviteLinks.get(r.seg[1]) : null;
        if (link == null) throw err(404, "This invitation link is not valid.");
        JsonObject o = link.deepCopy();
        o.addProperty("inviter_name", displayName(users.get(str(link, "inviter"))));
        if (str(link, "group") != null && groups.containsKey(str(link, "group"))) {
            o.addProperty("group_name", str(groups.get(str(link, "group")), "name"));
        }
        return o;
    }

    /** Zips the user's profile, moments, comments and uploads, and mails a link to it. */
    private Boolean makeArchive(JsonObject u) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonArray own = new JsonArray();
            Set<String> media = new LinkedHashSet<>();
            for (JsonObject m : moments.values()) {
                if (!id(u).equals(str(m, "author"))) continue;
                own.add(momentJson(m, u));
                media.add(str(m, "media"));
                media.add(str(m, "audio"));
                if (m.has("media_items") && m.get("media_items").isJsonArray()) {
                    for (JsonElement item : m.getAsJsonArray("media_items")) {
                        if (item.isJsonObject()) media.add(str(item.getAsJsonObject(), "url"));
                    }
                }
            }
            zip.putNextEntry(new ZipEntry("profile.json"));
            zip.write(gson.toJson(userJson(u)).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("moments.json"));
            zip.write(gson.toJson(own).getBytes(StandardCharsets.UTF_8));
            for (String publicId : media) {
                Blob blob = publicId == null ? null : blobs.get(publicId);
                if (blob == null) continue;
                zip.putNextEntry(new ZipEntry("media/" + publicId + "." + blob.format));
                zip.write(blob.bytes);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String t = token(16);
        archives.put(t, bytes.toByteArray());
        u.addProperty("archive_downloaded", now());
        mail(str(u, "email"), "Your archive is ready", base + "archive/" + t + ".zip");
        return true;
    }

    private Object archive(Req r) {
        String t = r.seg.length == 2 ? r.seg[1].replaceAll("\\.zip$", "") : "";
        byte[] zip = archives.get(t);
        if (zip == null) throw err(404, "No such archive.");
        return new Raw(200, "application/zip", zip);
    }

    private JsonObject deletionRequest(JsonObject me, JsonObject b) {
        JsonObject req = new JsonObject();
        req.addProperty("_id", newId());
        req.addProperty("user", id(me));
        if (str(b, "request_text") != null) req.addProperty("request_text", str(b, "request_text"));
        req.addProperty("stamp", now());
        deletionRequests.add(req);
        mail("support", "Account deletion request from " + id(me), gson.toJson(req));
        return req.deepCopy();
    }

    /**
     * The store can't be asked, so a receipt is taken only for a product the config sells and
     * when the store's purchase data in it agrees with the request; each purchase counts once.
     */
    private JsonObject payment(JsonObject me, JsonObject b) {
        String product = str(b, "product_id");
        String user = str(b, "user");
        String receipt = str(b, "receipt");
        if (user != null && !user.equals(id(me))) throw err(403, "This purchase belongs to another account.");
        int months;
        String type;
        if (product != null && product.equals(str(config, "android_monthly"))) {
            months = 1;
            type = "monthly";
        } else if (product != null && (product.equals(str(config, "android_annual")) || product.equals(str(config, "android_promo")))) {
            months = 12;
            type = "annual";
        } else {
            throw err(400, "Unknown product: " + product);
        }
        if (receipt == null || receipt.trim().isEmpty()) throw err(400, "The purchase receipt is missing.");
        JsonObject data;
        try {
            JsonElement parsed = new JsonParser().parse(receipt);
            data = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null) throw err(400, "The purchase receipt can't be read.");
        if (!product.equals(str(data, "productId"))) throw err(400, "The receipt is for another product.");
        if (str(b, "package_name") != null && str(data, "packageName") != null && !str(b, "package_name").equals(str(data, "packageName"))) {
            throw err(400, "The receipt is for another app.");
        }
        if (data.has("purchaseState") && data.get("purchaseState").getAsInt() != 0) throw err(400, "This purchase was not completed.");
        if (str(data, "developerPayload") != null && !str(data, "developerPayload").equals(id(me))) {
            throw err(403, "This purchase belongs to another account.");
        }
        String purchaseKey = str(data, "purchaseToken") != null ? str(data, "purchaseToken") : str(data, "orderId");
        if (purchaseKey == null) throw err(400, "The receipt has no purchase token.");
        for (JsonObject earlier : receipts) {
            if (purchaseKey.equals(str(earlier, "$purchase"))) {
                if (!id(me).equals(str(earlier, "user"))) throw err(409, "This purchase was already used by another account.");
                return strip(earlier);
            }
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("platform", str(b, "platform") != null ? str(b, "platform") : "google");
        kept.addProperty("user", id(me));
        kept.addProperty("stamp", b.has("stamp") ? isoOf(b.get("stamp")) : now());
        kept.addProperty("receipt", receipt);
        kept.addProperty("product_id", product);
        if (str(b, "package_name") != null) kept.addProperty("package_name", str(b, "package_name"));
        kept.addProperty("$purchase", purchaseKey);
        receipts.add(kept);
        me.addProperty("membership_type", type);
        addMonths(me, months);
        return strip(kept);
    }

    // ---------------------------------------------------------------------------------------------
    // Boards

    private JsonObject createGroup(JsonObject me, JsonObject b) {
        String name = str(b, "name");
        if (name == null || name.trim().isEmpty()) throw err(400, "Please give the board a name.");
        JsonObject g = new JsonObject();
        String gid = newId();
        g.addProperty("_id", gid);
        g.addProperty("name", name.trim());
        g.addProperty("type", "open".equals(str(b, "type")) ? "open" : "closed");
        if (str(b, "category") != null) g.addProperty("category", str(b, "category"));
        g.addProperty("color", str(b, "color") != null ? str(b, "color") : "64b5f6");
        g.addProperty("owner", id(me));
        g.addProperty("active", true);
        JsonArray members = new JsonArray();
        members.add(id(me));
        g.add("members", members);
        g.add("visited_by", new JsonArray());
        g.add("invited_users", new JsonArray());
        g.add("$inviters", new JsonObject());
        g.addProperty("allow_member_posts", boolOr(b, "allow_member_posts", true));
        g.addProperty("allow_member_comments", boolOr(b, "allow_member_comments", true));
        g.addProperty("chat_url", "board-" + gid);
        if (str(b, "welcome_message") != null) g.addProperty("welcome_message", str(b, "welcome_message"));
        g.add("message_seen", new JsonArray());
        g.addProperty("show_welcome_message", boolOr(b, "show_welcome_message", false));
        g.addProperty("stamp", now());
        groups.put(gid, g);
        for (String invited : strs(b, "invited_users")) {
            if (users.containsKey(invited) && !invited.equals(id(me))) invite(g, me, users.get(invited));
        }
        return groupJson(g, me);
    }

    private JsonObject updateGroup(JsonObject me, JsonObject g, JsonObject b) {
        boolean owner = id(me).equals(str(g, "owner"));
        String newOwner = str(b, "owner");
        if (newOwner != null && !newOwner.equals(str(g, "owner"))) {
            // A new owner hands the board over, and only that: the rest of such a body is left.
            if (!owner) throw err(403, "Only the board's owner can hand it over.");
            if (!isMember(g, newOwner)) throw err(400, "The new admin must be a member of this board.");
            g.addProperty("owner", newOwner);
            return groupJson(g, me);
        }
        for (String k : new String[]{"name", "type", "category", "color", "welcome_message", "allow_member_posts",
                "allow_member_comments", "show_welcome_message"}) {
            JsonElement v = b.get(k);
            if (v == null || v.isJsonNull() || v.equals(g.get(k))) continue;
            if (!owner) throw err(403, "Only the board's owner can change it.");
            if ("name".equals(k) && v.getAsString().trim().isEmpty()) throw err(400, "Please give the board a name.");
            if ("type".equals(k) && !"open".equals(v.getAsString()) && !"closed".equals(v.getAsString())) continue;
            g.add(k, v);
        }
        for (String invited : strs(b, "invited_users")) {
            if (users.containsKey(invited) && !isMember(g, invited)) invite(g, me, users.get(invited));
        }
        return groupJson(g, me);
    }

    private JsonObject deleteGroup(JsonObject me, JsonObject g) {
        if (!id(me).equals(str(g, "owner"))) throw err(403, "Only the board's owner can delete it.");
        groups.remove(id(g));
        for (JsonObject m : moments.values()) {
            JsonArray gs = arr(m, "groups");
            if (removeValue(gs, id(g)) && gs.size() == 0) m.addProperty("old_group", str(g, "name"));
        }
        for (JsonObject u : users.values()) {
            removeValue(arr(u, "group_order"), id(g));
            removeValue(arr(u, "hidden_groups"), id(g));
        }
        notifications.values().removeIf(n -> "invitation".equals(str(n, "type")) && id(g).equals(str(n.getAsJsonObject("meta"), "group")));
        return new JsonObject();
    }

    private JsonArray orderedGroups(JsonObject me) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject g : groups.values()) {
            if (isMember(g, id(me))) mine.add(g);
        }
        List<String> order = strs(me, "group_order");
        mine.sort(Comparator.<JsonObject>comparingInt(g -> order.contains(id(g)) ? order.indexOf(id(g)) : Integer.MAX_VALUE)
                .thenComparing(g -> str(g, "stamp"), Comparator.reverseOrder()));
        JsonArray out = new JsonArray();
        for (JsonObject g : mine) out.add(groupJson(g, me));
        return out;
    }

    private JsonObject addMember(JsonObject me, JsonObject g, JsonObject u) {
        if (isMember(g, id(u))) throw err(409, "Already a member of this board.");
        boolean joining = id(u).equals(id(me)) && (contains(arr(g, "invited_users"), id(me)) || has(g, "$open_link"));
        if (!joining && !id(me).equals(str(g, "owner"))) throw err(403, "Only the board's owner can add members.");
        join(g, u, joining ? inviterOf(g, id(u)) : me);
        return groupJson(g, me);
    }

    private JsonObject removeMember(JsonObject me, JsonObject g, JsonObject u) {
        if (!isMember(g, id(u))) throw err(404, "Not a member of this board.");
        if (!id(u).equals(id(me)) && !id(me).equals(str(g, "owner"))) throw err(403, "Only the board's owner can remove members.");
        removeValue(arr(g, "members"), id(u));
        removeValue(arr(u, "group_order"), id(g));
        removeValue(arr(u, "hidden_groups"), id(g));
        if (id(u).equals(str(g, "owner"))) {
            if (arr(g, "members").size() == 0) {
                deleteGroup(u, g);
                return strip(g);
            }
            g.addProperty("owner", arr(g, "members").get(0).getAsString());
        }
        return groupJson(g, me);
    }

    private JsonObject inviteMember(JsonObject me, JsonObject g, JsonObject u) {
        if (!isMember(g, id(me))) throw err(403, "You are not a member of this board.");
        if (isMember(g, id(u))) throw err(409, "Already a member of this board.");
        if (blocks(u, id(me))) throw err(403, "This person can't be invited.");
        invite(g, me, u);
        return groupJson(g, me);
    }

    /** PUT group/{g}/invite/{u}: the invited user's answer. */
    private JsonObject answerInvitation(JsonObject me, String gid, String uid, JsonObject body) {
        JsonObject g = group(gid);
        if (!uid.equals(id(me))) throw err(403, "Only the invited person can answer an invitation.");
        boolean invited = contains(arr(g, "invited_users"), uid);
        if (!invited && !has(g, "$open_link")) throw err(404, "There is no invitation to this board.");
        if (!body.has("accept") || !body.get("accept").isJsonPrimitive()) throw err(400, "The answer (accept) is missing.");
        boolean accept = body.get("accept").getAsBoolean();
        JsonObject inviter = inviterOf(g, uid);
        if (accept) {
            if (!isMember(g, uid)) join(g, me, inviter);
        } else {
            removeValue(arr(g, "invited_users"), uid);
            g.getAsJsonObject("$inviters").remove(uid);
            if (inviter != null) {
                notify(inviter, "answered_invitation", me, "Declined your invitation to {" + str(g, "name") + "}.", meta("group", id(g)));
            }
        }
        for (JsonObject n : notifications.values()) {
            if (uid.equals(str(n, "$to")) && "invitation".equals(str(n, "type")) && gid.equals(str(n.getAsJsonObject("meta"), "group"))) {
                n.addProperty("read", true);
            }
        }
        return groupJson(g, me);
    }

    private JsonObject withdrawInvitation(JsonObject me, JsonObject g, JsonObject u) {
        if (!isMember(g, id(me)) && !id(u).equals(id(me))) throw err(403, "You are not a member of this board.");
        if (!removeValue(arr(g, "invited_users"), id(u))) throw err(404, "There is no invitation to withdraw.");
        g.getAsJsonObject("$inviters").remove(id(u));
        notifications.values().removeIf(n -> id(u).equals(str(n, "$to")) && "invitation".equals(str(n, "type"))
                && id(g).equals(str(n.getAsJsonObject("meta"), "group")));
        return groupJson(g, me);
    }

    private void invite(JsonObject g, JsonObject inviter, JsonObject u) {
        if (isMember(g, id(u)) || contains(arr(g, "invited_users"), id(u))) return;
        arr(g, "invited_users").add(id(u));
        g.getAsJsonObject("$inviters").addProperty(id(u), id(inviter));
        notify(u, "invitation", inviter, "Invited you to join {" + str(g, "name") + "}.", meta("group", id(g)));
    }

    private void join(JsonObject g, JsonObject u, JsonObject inviter) {
        for (String member : strs(g, "members")) {
            JsonObject meta = meta("group", id(g));
            meta.addProperty("friend", id(u));
            if (inviter != null && member.equals(id(inviter))) {
                notify(inviter, "answered_invitation", u, "Joined {" + str(g, "name") + "}.", meta);
            } else if (users.containsKey(member)) {
                notify(users.get(member), "connection", u, "Joined {" + str(g, "name") + "}.", meta);
            }
        }
        arr(g, "members").add(id(u));
        removeValue(arr(g, "invited_users"), id(u));
        g.getAsJsonObject("$inviters").remove(id(u));
    }

    private JsonObject inviterOf(JsonObject g, String uid) {
        String inviter = str(g.getAsJsonObject("$inviters"), uid);
        return inviter == null ? null : users.get(inviter);
    }

    private JsonObject linkedGroups(JsonObject me, JsonObject m, Req r) {
        Set<String> ids = new LinkedHashSet<>(strs(m, "groups"));
        for (String linked : strs(m, "links")) {
            JsonObject other = moments.get(linked);
            if (other != null && visible(other, me)) ids.addAll(strs(other, "groups"));
        }
        List<JsonElement> list = new ArrayList<>();
        for (String gid : ids) {
            JsonObject g = groups.get(gid);
            if (g != null && isMember(g, id(me))) list.add(groupJson(g, me));
        }
        return page(list, r);
    }

    // ---------------------------------------------------------------------------------------------
    // Moments and comments

    private static final String[] MOMENT_FIELDS = {"location", "latitude", "longitude", "type", "media", "audio",
            "media_duration", "media_width", "media_height", "media_size", "audio_duration", "audio_size", "shareable",
            "text", "tagged_in", "unpublished", "date", "date_type", "links", "media_items", "tags"};

    private JsonObject createMoment(JsonObject me, JsonObject b) {
        JsonObject m = new JsonObject();
        copyMomentFields(b, m);
        List<String> gids = groupIds(b.get("groups"));
        checkPostable(me, gids);
        if (!premium(me) && storage(id(me)) >= config.get("free_storage_limit").getAsLong()) {
            throw err(403, "Your storage is full. Upgrade your membership to keep posting.");
        }
        String mid = newId();
        m.addProperty("_id", mid);
        m.addProperty("author", id(me));
        JsonArray gs = new JsonArray();
        for (String g : gids) gs.add(g);
        m.add("groups", gs);
        m.addProperty("stamp", now());
        if (!m.has("date")) m.addProperty("date", str(m, "stamp"));
        m.add("starred_by", new JsonArray());
        m.add("viewed_by", new JsonArray());
        m.add("text_comments", new JsonArray());
        m.add("audio_comments", new JsonArray());
        if (!m.has("tags")) m.add("tags", hashtags(str(m, "text")));
        if (!m.has("tagged_in")) m.add("tagged_in", mentions(str(m, "text")));
        moments.put(mid, m);
        seenSet(mid).add(id(me));
        for (String gid : gids) {
            JsonObject g = groups.get(gid);
            boolean question = "question".equals(str(m, "type"));
            JsonObject meta = meta("moment", mid);
            meta.addProperty("group", gid);
            String media = str(m, "media");
            if (media != null && ("photo".equals(str(m, "type")) || question)) meta.addProperty("thumbnail", media);
            if (media != null && "video".equals(str(m, "type"))) {
                meta.addProperty("video", media);
                meta.addProperty("thumbnail", media);
            }
            if (str(m, "audio") != null) meta.addProperty("audio", str(m, "audio"));
            for (String member : strs(g, "members")) {
                if (member.equals(id(me)) || !users.containsKey(member) || blocks(users.get(member), id(me))) continue;
                notify(users.get(member), question ? "question" : "moment", me,
                        (question ? "Asked a question in {" : "Posted a moment in {") + str(g, "name") + "}.", meta);
            }
        }
        notifyMentions(me, m, strs(m, "tagged_in"), null);
        return m;
    }

    private JsonObject updateMoment(JsonObject me, String momentId, JsonObject b) {
        JsonObject m = visibleMoment(me, momentId);
        if (!id(me).equals(str(m, "author"))) throw err(403, "Only the author can edit this moment.");
        List<String> mentionedBefore = strs(m, "tagged_in");
        copyMomentFields(b, m);
        if (b.has("groups") && b.get("groups").isJsonArray()) {
            List<String> gids = groupIds(b.get("groups"));
            checkPostable(me, gids);
            JsonArray gs = new JsonArray();
            for (String g : gids) gs.add(g);
            m.add("groups", gs);
            if (!gids.isEmpty()) m.remove("old_group");
        }
        if (b.has("text") && !b.has("tags")) m.add("tags", hashtags(str(m, "text")));
        if (b.has("text") && !b.has("tagged_in")) m.add("tagged_in", mentions(str(m, "text")));
        List<String> added = strs(m, "tagged_in");
        added.removeAll(mentionedBefore);
        notifyMentions(me, m, added, null);
        return m;
    }

    private void copyMomentFields(JsonObject from, JsonObject to) {
        for (String k : MOMENT_FIELDS) {
            JsonElement v = from.get(k);
            if (v == null || v.isJsonNull()) continue;
            if ("type".equals(k) && !MOMENT_TYPES.contains(v.getAsString())) throw err(400, "Unknown moment type: " + v.getAsString());
            to.add(k, "date".equals(k) ? new JsonPrimitive(isoOf(v)) : v.deepCopy());
        }
    }

    private void checkPostable(JsonObject me, List<String> gids) {
        for (String gid : gids) {
            JsonObject g = group(gid);
            if (!isMember(g, id(me))) throw err(403, "You are not a member of " + str(g, "name") + ".");
            if (!boolOr(g, "allow_member_posts", true) && !id(me).equals(str(g, "owner"))) {
                throw err(403, "Only the owner can post in " + str(g, "name") + ".");
            }
        }
    }

    private JsonObject deleteMoment(JsonObject me, String momentId) {
        JsonObject m = visibleMoment(me, momentId);
        boolean owner = false;
        for (String gid : strs(m, "groups")) {
            owner |= groups.containsKey(gid) && id(me).equals(str(groups.get(gid), "owner"));
        }
        if (!id(me).equals(str(m, "author")) && !owner) throw err(403, "Only the author can delete this moment.");
        moments.remove(momentId);
        seen.remove(momentId);
        comments.values().removeIf(c -> momentId.equals(str(c, "moment")));
        return new JsonObject();
    }

    private JsonObject createComment(JsonObject me, JsonObject m, JsonObject b) {
        String text = str(b, "text");
        String audio = str(b, "audio");
        if ((text == null || text.trim().isEmpty()) && (audio == null || audio.isEmpty())) throw err(400, "A comment needs text or audio.");
        boolean mayComment = id(me).equals(str(m, "author"));
        for (String gid : strs(m, "groups")) {
            JsonObject g = groups.get(gid);
            mayComment |= g != null && (boolOr(g, "allow_member_comments", true) || id(me).equals(str(g, "owner")));
        }
        if (!mayComment) throw err(403, "Comments are turned off on this board.");
        JsonObject c = new JsonObject();
        String cid = newId();
        c.addProperty("_id", cid);
        c.addProperty("moment", id(m));
        c.addProperty("author", id(me));
        if (text != null) c.addProperty("text", text);
        if (audio != null) c.addProperty("audio", audio);
        copyIfPresent(b, c, "audio_duration", "audio_size");
        JsonArray viewed = new JsonArray();
        viewed.add(id(me));
        c.add("viewed_by", viewed);
        c.add("starred_by", new JsonArray());
        c.addProperty("edited", false);
        c.addProperty("stamp", now());
        c.addProperty("created", str(c, "stamp"));
        comments.put(cid, c);
        arr(m, audio != null ? "audio_comments" : "text_comments").add(cid);
        String author = str(m, "author");
        if (!author.equals(id(me)) && users.containsKey(author) && !blocks(users.get(author), id(me))) {
            JsonObject meta = meta("moment", id(m));
            meta.addProperty("comment", cid);
            if (!strs(m, "groups").isEmpty()) meta.addProperty("group", strs(m, "groups").get(0));
            notify(users.get(author), "comment", me, "Commented on your moment.", meta);
        }
        notifyMentions(me, m, jsonToList(mentions(text)), cid);
        return c;
    }

    private JsonObject updateComment(JsonObject me, String momentId, String commentId, JsonObject b) {
        visibleMoment(me, momentId);
        JsonObject c = commentOf(momentId, commentId);
        if (!id(me).equals(str(c, "author"))) throw err(403, "Only the author can edit this comment.");
        copyIfPresent(b, c, "text", "audio", "audio_duration", "audio_size");
        c.addProperty("edited", true);
        c.addProperty("stamp", now());
        return c;
    }

    private JsonObject deleteComment(JsonObject me, String momentId, String commentId) {
        JsonObject m = visibleMoment(me, momentId);
        JsonObject c = commentOf(momentId, commentId);
        if (!id(me).equals(str(c, "author")) && !id(me).equals(str(m, "author"))) throw err(403, "Only the author can delete this comment.");
        comments.remove(commentId);
        removeValue(arr(m, "text_comments"), commentId);
        removeValue(arr(m, "audio_comments"), commentId);
        return new JsonObject();
    }

    private void notifyMentions(JsonObject me, JsonObject m, List<String> mentioned, String commentId) {
        for (String uid : new LinkedHashSet<>(mentioned)) {
            JsonObject u = users.get(uid);
            if (u == null || uid.equals(id(me)) || !visible(m, u) || blocks(u, id(me))) continue;
            JsonObject meta = meta("moment", id(m));
            if (commentId != null) meta.addProperty("comment", commentId);
            notify(u, "mention", me, "Mentioned you.", meta);
        }
    }

    private JsonArray hashtags(String text) {
        JsonArray tags = new JsonArray();
        Matcher matcher = Pattern.compile("#([\\p{L}\\p{N}_]+)").matcher(text == null ? "" : text);
        while (matcher.find()) addUnique(tags, matcher.group(1));
        return tags;
    }

    private JsonArray mentions(String text) {
        JsonArray ids = new JsonArray();
        Matcher matcher = Pattern.compile("@([A-Za-z0-9._]+)").matcher(text == null ? "" : text);
        while (matcher.find()) {
            String name = matcher.group(1).replaceAll("\\.+$", "");
            JsonObject u = userByUsername(name);
            if (u != null) addUnique(ids, id(u));
        }
        return ids;
    }

    // ---------------------------------------------------------------------------------------------
    // Feeds and notifications

    private JsonObject feed(JsonObject me, Req r) {
        String uid = id(me);
        String q = lower(r.q("q")).trim();
        String location = lower(r.q("location")).trim();
        String tag = lower(r.q("tag")).trim().replaceFirst("^#", "");
        Set<String> types = splitSet(r.q("types"));
        Set<String> inGroups = splitSet(r.q("groups"));
        Set<String> friends = splitSet(r.q("friend"));
        Long from = r.q("from") == null ? null : parseDate(r.q("from"));
        Long to = r.q("to") == null ? null : parseDate(r.q("to"));
        List<String> hidden = strs(me, "hidden_groups");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : moments.values()) {
            if (!visible(m, me) || bool(m, "unpublished")) continue;
            List<String> gs = strs(m, "groups");
            String type = str(m, "type");
            if (!q.isEmpty() && !matchesText(m, q)) continue;
            if (!location.isEmpty() && !lower(str(m, "location")).contains(location)) continue;
            if (!tag.isEmpty() && !hasTag(m, tag)) continue;
            if (Boolean.TRUE.equals(r.qb("mine")) && !uid.equals(str(m, "author"))) continue;
            if (Boolean.TRUE.equals(r.qb("declined"))) continue; // nothing here can decline a moment
            if (Boolean.TRUE.equals(r.qb("removed")) && str(m, "old_group") == null) continue;
            if (r.qb("answered") != null || r.qb("unanswered") != null) {
                boolean answered = "question".equals(type) && answeredByOthers(m);
                if (Boolean.TRUE.equals(r.qb("answered")) && !answered) continue;
                if (Boolean.TRUE.equals(r.qb("unanswered")) && (!"question".equals(type) || answered)) continue;
            }
            if (!types.isEmpty() && !types.contains(type)) continue;
            if (Boolean.TRUE.equals(r.qb("starred")) && !strs(m, "starred_by").contains(uid)) continue;
            if (!inGroups.isEmpty() && Collections.disjoint(inGroups, gs)) continue;
            if (!friends.isEmpty() && !friends.contains(str(m, "author")) && Collections.disjoint(friends, gs)) continue;
            if (inGroups.isEmpty() && friends.isEmpty() && !gs.isEmpty() && hidden.containsAll(gs)) continue;
            long date = parseDate(str(m, "date"));
            if ((from != null && date < from) || (to != null && date > to)) continue;
            list.add(m);
        }
        return momentPage(me, list, r);
    }

    private JsonObject userFeed(JsonObject me, Req r) {
        String uid = id(me);
        Set<String> ids = splitSet(r.q("users"));
        Set<String> types = splitSet(r.q("types"));
        boolean unpublished = Boolean.TRUE.equals(r.qb("show_unpublished"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : moments.values()) {
            if (!visible(m, me)) continue;
            if (unpublished != bool(m, "unpublished")) continue;
            if (!ids.isEmpty() && !ids.contains(str(m, "author")) && Collections.disjoint(ids, strs(m, "groups"))) continue;
            if (!types.isEmpty() && !types.contains(str(m, "type"))) continue;
            if (Boolean.TRUE.equals(r.qb("important")) && !strs(m, "starred_by").contains(uid)) continue;
            list.add(m);
        }
        return momentPage(me, list, r);
    }

    private JsonObject momentPage(JsonObject me, List<JsonObject> list, Req r) {
        boolean byMomentDate = "moment_date".equals(r.q("sortedby"));
        Comparator<JsonObject> order = Comparator.comparing(m -> str(m, byMomentDate ? "date" : "stamp"));
        list.sort(order.thenComparing(m -> str(m, "stamp")).thenComparing(m -> id(m)).reversed());
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject m : list) out.add(m);
        JsonObject page = page(out, r);
        JsonArray items = new JsonArray();
        for (JsonElement m : page.getAsJsonArray("items")) items.add(momentJson(m.getAsJsonObject(), me));
        page.add("items", items);
        return page;
    }

    private boolean matchesText(JsonObject m, String q) {
        JsonObject author = users.get(str(m, "author"));
        return lower(str(m, "text")).contains(q) || lower(str(m, "location")).contains(q) || hasTag(m, q.replaceFirst("^#", ""))
                || (author != null && (lower(str(author, "name")).contains(q) || lower(str(author, "username")).contains(stripAt(q))));
    }

    private boolean hasTag(JsonObject m, String tag) {
        for (String t : strs(m, "tags")) {
            if (lower(t).replaceFirst("^#", "").equals(tag)) return true;
        }
        return false;
    }

    private boolean answeredByOthers(JsonObject m) {
        for (String cid : strs(m, "text_comments")) {
            if (comments.containsKey(cid) && !str(m, "author").equals(str(comments.get(cid), "author"))) return true;
        }
        for (String cid : strs(m, "audio_comments")) {
            if (comments.containsKey(cid) && !str(m, "author").equals(str(comments.get(cid), "author"))) return true;
        }
        return false;
    }

    private List<JsonElement> notificationsOf(JsonObject me, Boolean read) {
        List<JsonElement> list = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(notifications.values());
        Collections.reverse(all);
        for (JsonObject n : all) {
            if (!id(me).equals(str(n, "$to")) || blocks(me, str(n, "originator"))) continue;
            if (read != null && read != bool(n, "read")) continue;
            list.add(notificationJson(n, me));
        }
        return list;
    }

    private int unreadNotifications(JsonObject me) {
        int count = 0;
        for (JsonObject n : notifications.values()) {
            if (id(me).equals(str(n, "$to")) && !bool(n, "read") && !blocks(me, str(n, "originator"))) count++;
        }
        return count;
    }

    private JsonObject ownNotification(JsonObject me, String nid) {
        JsonObject n = notifications.get(nid);
        if (n == null || !id(me).equals(str(n, "$to"))) throw err(404, "No such notification.");
        return n;
    }

    private void notify(JsonObject to, String type, JsonObject from, String message, JsonObject meta) {
        JsonObject n = new JsonObject();
        n.addProperty("_id", newId());
        n.addProperty("type", type);
        n.addProperty("message", message);
        if (from != null) n.addProperty("originator", id(from));
        n.addProperty("stamp", now());
        n.addProperty("read", false);
        n.add("meta", meta.deepCopy());
        n.addProperty("$to", id(to));
        notifications.put(id(n), n);
        String setting = SETTING_OF_TYPE.get(type);
        JsonObject settings = to.getAsJsonObject("notifications");
        if (setting != null && settings != null && !boolOr(settings, setting, true)) return;
        for (JsonObject s : sessions.values()) {
            if (id(to).equals(str(s, "user")) && str(s, "push") != null) {
                JsonObject push = new JsonObject();
                push.addProperty("push", str(s, "push"));
                push.add("notification", strip(n));
                pushes.add(push);
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // The JSON the app reads

    private JsonObject userJson(JsonObject u) {
        JsonObject o = strip(u);
        o.addProperty("premium", premium(u));
        o.addProperty("storage", storage(id(u)));
        return o;
    }

    private JsonElement userRef(String uid) {
        JsonObject u = uid == null ? null : users.get(uid);
        return u != null ? userJson(u) : uid == null ? JsonNull.INSTANCE : new JsonPrimitive(uid);
    }

    private List<JsonElement> mapUsers(List<JsonObject> list) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonObject u : list) out.add(userJson(u));
        return out;
    }

    private JsonObject groupJson(JsonObject g, JsonObject me) {
        JsonObject o = strip(g);
        JsonArray expanded = new JsonArray();
        for (String member : strs(g, "members")) expanded.add(userRef(member));
        o.add("members_expanded", expanded);
        List<JsonObject> latest = new ArrayList<>();
        for (JsonObject m : moments.values()) {
            if (strs(m, "groups").contains(id(g)) && visible(m, me) && !bool(m, "unpublished")) latest.add(m);
        }
        latest.sort(Comparator.comparing((JsonObject m) -> str(m, "stamp")).thenComparing(m -> id(m)).reversed());
        JsonArray preview = new JsonArray();
        for (JsonObject m : latest.subList(0, Math.min(4, latest.size()))) preview.add(momentJson(m, me));
        o.add("preview_moments", preview);
        o.addProperty("unread_count", unreadCount(g, id(me)));
        return o;
    }

    private int unreadCount(JsonObject g, String uid) {
        int count = 0;
        for (JsonObject m : moments.values()) {
            if (strs(m, "groups").contains(id(g)) && !uid.equals(str(m, "author")) && !bool(m, "unpublished")
                    && !seenSet(id(m)).contains(uid) && !blocks(users.get(uid), str(m, "author"))) count++;
        }
        return count;
    }

    private JsonObject momentJson(JsonObject m, JsonObject me) {
        JsonObject o = strip(m);
        o.add("author", userRef(str(m, "author")));
        JsonArray viewed = new JsonArray();
        for (String uid : strs(m, "viewed_by")) viewed.add(userRef(uid));
        o.add("viewed_by", viewed);
        for (String key : new String[]{"text_comments", "audio_comments"}) {
            JsonArray list = new JsonArray();
            for (String cid : strs(m, key)) {
                JsonObject c = comments.get(cid);
                if (c != null && !blocks(me, str(c, "author"))) list.add(commentJson(c));
            }
            o.add(key, list);
        }
        return o;
    }

    private JsonObject commentJson(JsonObject c) {
        JsonObject o = strip(c);
        o.add("author", userRef(str(c, "author")));
        return o;
    }

    private JsonObject notificationJson(JsonObject n, JsonObject me) {
        JsonObject o = strip(n);
        if (str(n, "originator") != null && users.containsKey(str(n, "originator"))) {
            o.add("originator_expanded", userJson(users.get(str(n, "originator"))));
        }
        JsonObject meta = o.getAsJsonObject("meta");
        JsonObject m = moments.get(str(meta, "moment"));
        if (m != null && visible(m, me)) meta.add("moment_expanded", momentJson(m, me));
        JsonObject g = groups.get(str(meta, "group"));
        if (g != null) meta.add("group_expanded", groupJson(g, me));
        JsonObject c = comments.get(str(meta, "comment"));
        if (c != null && m != null && visible(m, me)) meta.add("comment_expanded", commentJson(c));
        return o;
    }

    /** {"items": [...one page...], "count": all}; limit and page from the query (30 and 1 by default). */
    private JsonObject page(List<JsonElement> all, Req r) {
        int limit = r == null ? Math.max(all.size(), 1) : r.qi("limit", 30);
        int page = r == null ? 1 : r.qi("page", 1);
        if (limit < 1 || page < 1) throw err(400, "limit and page start at 1.");
        JsonArray items = new JsonArray();
        long start = (long) (page - 1) * limit;
        for (long i = start; i < Math.min(all.size(), start + limit); i++) items.add(all.get((int) i));
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("count", all.size());
        return o;
    }

    // ---------------------------------------------------------------------------------------------
    // Look-ups and rules

    private JsonObject user(String uid) {
        JsonObject u = users.get(uid);
        if (u == null) throw err(404, "No such user.");
        return u;
    }

    private JsonObject self(JsonObject me, String uid) {
        user(uid);
        if (!uid.equals(id(me))) throw err(403, "You can only change your own account.");
        return me;
    }

    private JsonObject group(String gid) {
        JsonObject g = groups.get(gid);
        if (g == null) throw err(404, "No such board.");
        return g;
    }

    private JsonObject memberGroup(JsonObject me, String gid) {
        JsonObject g = group(gid);
        if (!isMember(g, id(me))) throw err(403, "You are not a member of this board.");
        return g;
    }

    private JsonObject readableGroup(JsonObject me, String gid) {
        JsonObject g = group(gid);
        if (!isMember(g, id(me)) && !contains(arr(g, "invited_users"), id(me)) && !has(g, "$open_link")) {
            throw err(403, "You are not a member of this board.");
        }
        return g;
    }

    private JsonObject visibleMoment(JsonObject me, String mid) {
        JsonObject m = moments.get(mid);
        if (m == null || !visible(m, me)) throw err(404, "No such moment.");
        return m;
    }

    private JsonObject visibleComment(JsonObject me, String cid) {
        JsonObject c = comments.get(cid);
        if (c == null) throw err(404, "No such comment.");
        visibleMoment(me, str(c, "moment"));
        return c;
    }

    private JsonObject commentOf(String momentId, String commentId) {
        JsonObject c = comments.get(commentId);
        if (c == null || !momentId.equals(str(c, "moment"))) throw err(404, "No such comment.");
        return c;
    }

    private boolean visible(JsonObject m, JsonObject me) {
        String author = str(m, "author");
        if (id(me).equals(author)) return true;
        if (bool(m, "unpublished") || blocks(me, author)) return false;
        for (String gid : strs(m, "groups")) {
            if (groups.containsKey(gid) && isMember(groups.get(gid), id(me))) return true;
        }
        return false;
    }

    private static boolean isMember(JsonObject g, String uid) {
        return contains(g.getAsJsonArray("members"), uid);
    }

    private boolean sharesGroup(String a, String b) {
        for (JsonObject g : groups.values()) {
            if (isMember(g, a) && isMember(g, b)) return true;
        }
        return false;
    }

    /** Whether u has blocked the other user. */
    private static boolean blocks(JsonObject u, String other) {
        return u != null && other != null && u.has("blocked_users") && contains(u.getAsJsonArray("blocked_users"), other);
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (email != null && email.equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    private JsonObject userByUsername(String name) {
        String wanted = stripAt(name == null ? "" : name);
        for (JsonObject u : users.values()) {
            if (wanted.equalsIgnoreCase(stripAt(str(u, "username") == null ? "" : str(u, "username")))) return u;
        }
        return null;
    }

    private boolean premium(JsonObject u) {
        String expires = str(u, "membership_expires");
        return expires != null && parseDate(expires) > System.currentTimeMillis();
    }

    private void addMonths(JsonObject u, int months) {
        String expires = str(u, "membership_expires");
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(Math.max(System.currentTimeMillis(), expires == null ? 0 : parseDate(expires)));
        c.add(Calendar.MONTH, months);
        u.addProperty("membership_expires", iso(c.getTimeInMillis()));
    }

    /** Bytes the user's uploads take: everything under their moment/ and user/ upload ids. */
    private long storage(String uid) {
        long total = 0;
        for (Map.Entry<String, Blob> e : blobs.entrySet()) {
            if (e.getKey().startsWith("moment/" + uid + "/") || e.getKey().startsWith("user/" + uid + "/")) total += e.getValue().bytes.length;
        }
        return total;
    }

    private Set<String> seenSet(String mid) {
        return seen.computeIfAbsent(mid, k -> new HashSet<>());
    }

    private String displayName(JsonObject u) {
        if (u == null) return "Someone";
        return str(u, "name") != null ? str(u, "name") : "@" + str(u, "username");
    }

    private void mail(String to, String subject, String body) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        mail.addProperty("body", body);
        mail.addProperty("stamp", now());
        outbox.add(mail);
    }

    private String hash(String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        String s = hex(salt);
        return s + ":" + sha256(s + password);
    }

    private boolean checkPassword(JsonObject u, String password) {
        String stored = passwords.get(id(u));
        if (stored == null || password == null) return false;
        String salt = stored.substring(0, stored.indexOf(':'));
        return stored.equals(salt + ":" + sha256(salt + password));
    }

    private synchronized String newId() {
        long next = Math.max(lastId + 1, System.currentTimeMillis() * 1000);
        lastId = next;
        return String.format("%024x", next);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    // ---------------------------------------------------------------------------------------------
    // Cloudinary: uploads (v1_1/{cloud}/{resource_type}/{action}) and delivery ({cloud}/{type}/upload/...)

    private static final class Blob {
        final byte[] bytes;
        final String format;
        final String mime;

        Blob(byte[] bytes, String format, String mime) {
            this.bytes = bytes;
            this.format = format;
            this.mime = mime;
        }
    }

    private static final class Chunked {
        final byte[] data;
        long received;

        Chunked(int total) {
            data = new byte[total];
        }
    }

    private Object cloudinaryApi(Req r) {
        if (!"POST".equals(r.method) || r.seg.length != 4) throw cloudErr(404, "Not found");
        if (!CLOUD_NAME.equals(r.seg[1])) throw cloudErr(401, "Invalid cloud_name " + r.seg[1]);
        String resourceType = r.seg[2];
        Map<String, Object> form = form(r);
        checkSignature(form);
        String action = r.seg[3];
        if ("destroy".equals(action)) {
            Object publicId = form.get("public_id");
            JsonObject o = new JsonObject();
            o.addProperty("result", publicId != null && blobs.remove(publicId.toString()) != null ? "ok" : "not found");
            return o;
        }
        if (!"upload".equals(action)) throw cloudErr(404, "Unsupported action " + action);
        byte[] bytes = fileBytes(form.get("file"));
        String range = r.headers.getFirst("Content-Range");
        if (range != null) {
            Matcher matcher = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(range);
            if (!matcher.matches()) throw cloudErr(400, "Bad Content-Range " + range);
            long start = Long.parseLong(matcher.group(1));
            long total = Long.parseLong(matcher.group(3));
            String uploadId = r.headers.getFirst("X-Unique-Upload-Id");
            if (uploadId == null || total > Integer.MAX_VALUE || start + bytes.length > total) throw cloudErr(400, "Bad chunk");
            Chunked chunked = chunkedUploads.computeIfAbsent(uploadId, k -> new Chunked((int) total));
            System.arraycopy(bytes, 0, chunked.data, (int) start, bytes.length);
            chunked.received += bytes.length;
            if (chunked.received < total) {
                JsonObject o = new JsonObject();
                o.addProperty("done", false);
                o.addProperty("bytes", chunked.received);
                return o;
            }
            chunkedUploads.remove(uploadId);
            bytes = chunked.data;
        }
        Object given = form.get("public_id");
        String publicId = given != null && !given.toString().isEmpty() ? given.toString() : token(10);
        String[] kind = sniff(bytes);
        if ("image".equals(resourceType) && !kind[1].startsWith("image/")) throw cloudErr(400, "Invalid image file");
        long version = System.currentTimeMillis() / 1000;
        String stored = "auto".equals(resourceType) ? (kind[1].startsWith("image/") ? "image" : "video") : resourceType;
        blobs.put(publicId, new Blob(bytes, kind[0], kind[1]));
        JsonObject o = new JsonObject();
        o.addProperty("public_id", publicId);
        o.addProperty("version", version);
        o.addProperty("signature", sha1(publicId + version + CLOUD_SECRET));
        o.addProperty("format", kind[0]);
        o.addProperty("resource_type", stored);
        o.addProperty("created_at", now());
        o.addProperty("bytes", bytes.length);
        o.addProperty("type", "upload");
        String url = base + CLOUD_NAME + "/" + stored + "/upload/v" + version + "/" + publicId + "." + kind[0];
        o.addProperty("url", url);
        o.addProperty("secure_url", url);
        return o;
    }

    /** Signed calls: SHA-1 over the sorted non-empty parameters (not file, api_key, resource_type) plus the secret. */
    private void checkSignature(Map<String, Object> form) {
        if (!CLOUD_KEY.equals(form.get("api_key"))) throw cloudErr(401, "Must supply a valid api_key");
        Object signature = form.get("signature");
        if (signature == null) throw cloudErr(401, "Must supply signature");
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, Object> e : form.entrySet()) {
            String k = e.getKey();
            if (k.equals("file") || k.equals("api_key") || k.equals("signature") || k.equals("resource_type") || k.equals("cloud_name")) continue;
            if (e.getValue() instanceof String && !((String) e.getValue()).isEmpty()) signed.put(k, (String) e.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!sha1(sb + CLOUD_SECRET).equalsIgnoreCase(signature.toString())) throw cloudErr(401, "Invalid Signature " + signature);
    }

    private static byte[] fileBytes(Object file) {
        if (file instanceof byte[]) return (byte[]) file;
        if (file instanceof String && ((String) file).startsWith("data:")) {
            String data = (String) file;
            return Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1));
        }
        throw cloudErr(400, file == null ? "Missing required parameter - file" : "Only file contents can be uploaded here, not " + file);
    }

    /** Form fields of a multipart or url-encoded body: text as String, file parts as byte[]. */
    private static Map<String, Object> form(Req r) {
        Map<String, Object> out = new HashMap<>();
        String ct = r.contentType();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.startsWith("multipart/form-data") || !boundary.find()) {
            parseForm(new String(r.raw, StandardCharsets.UTF_8), out);
            return out;
        }
        byte[] delimiter = ("--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(r.raw, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < r.raw.length && r.raw[start] == '-' && r.raw[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(r.raw, delimiter, start);
            if (headerEnd < 0 || next < 0) break;
            String head = new String(r.raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(r.raw, headerEnd + 4, Math.max(headerEnd + 4, end));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                boolean isFile = head.contains("filename=");
                out.put(name.group(1), isFile ? content : new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (data[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** Format and MIME type from the file's first bytes. */
    private static String[] sniff(byte[] b) {
        if (startsWith(b, 0, 0xFF, 0xD8, 0xFF)) return new String[]{"jpg", "image/jpeg"};
        if (startsWith(b, 0, 0x89, 'P', 'N', 'G')) return new String[]{"png", "image/png"};
        if (startsWith(b, 0, 'G', 'I', 'F', '8')) return new String[]{"gif", "image/gif"};
        if (startsWith(b, 0, 'B', 'M')) return new String[]{"bmp", "image/bmp"};
        if (startsWith(b, 0, 'R', 'I', 'F', 'F') && startsWith(b, 8, 'W', 'E', 'B', 'P')) return new String[]{"webp", "image/webp"};
        if (startsWith(b, 0, 'R', 'I', 'F', 'F') && startsWith(b, 8, 'W', 'A', 'V', 'E')) return new String[]{"wav", "audio/wav"};
        if (startsWith(b, 4, 'f', 't', 'y', 'p')) {
            if (startsWith(b, 8, 'M', '4', 'A')) return new String[]{"m4a", "audio/mp4"};
            if (startsWith(b, 8, '3', 'g')) return new String[]{"3gp", "video/3gpp"};
            return new String[]{"mp4", "video/mp4"};
        }
        if (startsWith(b, 0, 0x1A, 0x45, 0xDF, 0xA3)) return new String[]{"webm", "video/webm"};
        if (startsWith(b, 0, 'O', 'g', 'g', 'S')) return new String[]{"ogg", "audio/ogg"};
        if (startsWith(b, 0, '#', '!', 'A', 'M', 'R')) return new String[]{"amr", "audio/amr"};
        if (startsWith(b, 0, 'I', 'D', '3') || startsWith(b, 0, 0xFF, 0xFB)) return new String[]{"mp3", "audio/mpeg"};
        return new String[]{"bin", "application/octet-stream"};
    }

    private static boolean startsWith(byte[] b, int offset, int... prefix) {
        if (b.length < offset + prefix.length) return false;
        for (int i = 0; i < prefix.length; i++) {
            if ((b[offset + i] & 0xFF) != prefix[i]) return false;
        }
        return true;
    }

    /**
     * {cloud}/{image|video|raw}/upload/[transformations/][vNNN/]{public id}[.ext]: the stored bytes
     * as uploaded. Transformations (resizing, quality) are not applied, and a frame can't be cut
     * out of a video, so a video's still (a .jpg of a video) is not found.
     */
    private Object delivery(Req r) {
        if (r.seg.length < 4 || !"upload".equals(r.seg[2]) || !("GET".equals(r.method) || "HEAD".equals(r.method))) {
            throw err(404, "Not found");
        }
        for (int i = 3; i < r.seg.length; i++) {
            String rest = String.join("/", java.util.Arrays.copyOfRange(r.seg, i, r.seg.length));
            Blob blob = blobs.get(rest);
            String ext = null;
            if (blob == null && rest.lastIndexOf('.') > rest.lastIndexOf('/')) {
                ext = rest.substring(rest.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                blob = blobs.get(rest.substring(0, rest.lastIndexOf('.')));
            }
            if (blob == null) continue;
            boolean wantsStill = ext != null && (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png"));
            if (wantsStill && !blob.mime.startsWith("image/")) throw err(404, "No still image of this media.");
            return new Raw(200, blob.mime, blob.bytes);
        }
        throw err(404, "Resource not found");
    }

    // ---------------------------------------------------------------------------------------------
    // Places: maps/api/place/nearbysearch/json

    private List<JsonObject> loadPlaces() throws IOException {
        byte[] data;
        try (InputStream in = BackendServer.class.getResourceAsStream("places.json")) {
            data = in != null ? in.readAllBytes() : Files.readAllBytes(Paths.get("stubs/src/main/resources/backend/places.json"));
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(new String(data, StandardCharsets.UTF_8)).getAsJsonArray()) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject places(Req r) {
        if (!is(r, "GET", "maps/api/place/nearbysearch/json")) throw err(404, "Not found");
        JsonObject out = new JsonObject();
        out.add("html_attributions", new JsonArray());
        JsonArray results = new JsonArray();
        out.add("results", results);
        String key = r.q("key");
        if (key == null || key.isEmpty()) return placesStatus(out, "REQUEST_DENIED", "You must use an API key.");
        String[] latLng = r.q("location") == null ? new String[0] : r.q("location").split(",");
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(latLng[0].trim());
            lng = Double.parseDouble(latLng[1].trim());
        } catch (RuntimeException e) {
            return placesStatus(out, "INVALID_REQUEST", "A location (lat,lng) is needed.");
        }
        boolean byDistance = "distance".equals(r.q("rankby"));
        if (byDistance && r.q("radius") != null) return placesStatus(out, "INVALID_REQUEST", "rankby=distance takes no radius.");
        if (!byDistance && r.q("radius") == null) return placesStatus(out, "INVALID_REQUEST", "A radius is needed.");
        double radius = byDistance ? Double.MAX_VALUE : Math.min(50000, Double.parseDouble(r.q("radius")));
        String type = r.q("type");
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonObject p : places) {
            double d = metres(lat, lng, p.get("lat").getAsDouble(), p.get("lng").getAsDouble());
            if (d > radius || (type != null && !contains(p.getAsJsonArray("types"), type))) continue;
            found.add(p);
            distance.put(p, d);
        }
        Comparator<JsonObject> nearest = Comparator.comparing(distance::get);
        found.sort(byDistance ? nearest : Comparator.comparing((JsonObject p) -> -p.get("prominence").getAsDouble()).thenComparing(nearest));
        for (JsonObject p : found.subList(0, Math.min(20, found.size()))) {
            JsonObject place = new JsonObject();
            place.addProperty("name", str(p, "name"));
            place.addProperty("place_id", str(p, "place_id"));
            JsonObject location = new JsonObject();
            location.add("lat", p.get("lat"));
            location.add("lng", p.get("lng"));
            place.add("location", location);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location.deepCopy());
            place.add("geometry", geometry);
            place.add("types", p.get("types").deepCopy());
            place.addProperty("vicinity", str(p, "vicinity"));
            results.add(place);
        }
        return placesStatus(out, found.isEmpty() ? "ZERO_RESULTS" : "OK", null);
    }

    private static JsonObject placesStatus(JsonObject out, String status, String message) {
        out.addProperty("status", status);
        if (message != null) out.addProperty("error_message", message);
        return out;
    }

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------------------------------------
    // JSON, text and date helpers

    private static String id(JsonObject o) {
        return o.get("_id").getAsString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() || !v.isJsonPrimitive() ? null : v.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        return boolOr(o, key, false);
    }

    private static boolean boolOr(JsonObject o, String key, boolean fallback) {
        JsonElement v = o.get(key);
        return v == null || !v.isJsonPrimitive() ? fallback : v.getAsBoolean();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || !v.isJsonPrimitive() ? 0 : v.getAsInt();
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement v = o.get(key);
        if (v == null || !v.isJsonArray()) {
            v = new JsonArray();
            o.add(key, v);
        }
        return v.getAsJsonArray();
    }

    /** The strings of an array field (bare ids, or the _id of objects). */
    private static List<String> strs(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v != null && v.isJsonArray() ? jsonToList(v.getAsJsonArray()) : new ArrayList<>();
    }

    private static List<String> jsonToList(JsonArray a) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonPrimitive()) list.add(e.getAsString());
            else if (e.isJsonObject() && str(e.getAsJsonObject(), "_id") != null) list.add(str(e.getAsJsonObject(), "_id"));
        }
        return list;
    }

    private static List<String> groupIds(JsonElement groups) {
        return groups != null && groups.isJsonArray() ? new ArrayList<>(new LinkedHashSet<>(jsonToList(groups.getAsJsonArray()))) : new ArrayList<>();
    }

    private static boolean contains(JsonArray a, String value) {
        if (a == null || value == null) return false;
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && value.equals(e.getAsString())) return true;
        }
        return false;
    }

    private static void addUnique(JsonArray a, String value) {
        if (!contains(a, value)) a.add(value);
    }

    private static boolean removeValue(JsonArray a, String value) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).isJsonPrimitive() && a.get(i).getAsString().equals(value)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    private static void copyIfPresent(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (has(from, k)) to.add(k, from.get(k).deepCopy());
        }
    }

    private static JsonObject meta(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    /** A copy without the server's own ('$') keys. */
    private static JsonObject strip(JsonObject o) {
        JsonObject copy = o.deepCopy();
        for (String k : new ArrayList<>(copy.keySet())) {
            if (k.startsWith("$")) copy.remove(k);
        }
        return copy;
    }

    private static Set<String> splitSet(String s) {
        Set<String> set = new LinkedHashSet<>();
        if (s != null) {
            for (String part : s.split("[|,]")) {
                if (!part.trim().isEmpty()) set.add(part.trim());
            }
        }
        return set;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String stripAt(String s) {
        return s.startsWith("@") ? s.substring(1) : s;
    }

    private static String now() {
        return iso(System.currentTimeMillis());
    }

    private static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static String isoOf(JsonElement v) {
        if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) return iso(v.getAsLong());
        return iso(parseDate(v.getAsString()));
    }

    private static long parseDate(String s) {
        if (s == null) return 0;
        if (s.matches("-?\\d{9,}")) return Long.parseLong(s);
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSSX", "yyyy-MM-dd'T'HH:mm:ssX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            f.setLenient(false);
            try {
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = f.parse(s.trim(), pos);
                if (d != null && pos.getIndex() == s.trim().length()) return d.getTime();
            } catch (RuntimeException ignored) {
                // try the next pattern
            }
        }
        throw err(400, "Not a date: " + s);
    }

    private static String sha256(String s) {
        return digest("SHA-256", s);
    }

    private static String sha1(String s) {
        return digest("SHA-1", s);
    }

    private static String digest(String algorithm, String s) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
