/*
 * Holds the app's shared client-side state in one lazily created singleton: the signed-in user and
 * push session, groups and known users, referral ids, prices, remote limits, prompt flags and
 * counters. init() must run first; it sets the context, service and JsonPreferences store, resets
 * the in-memory caches and fills the fields from storage through loadPreferences(). Most setters
 * update a field and write it back to the store at once, so the fields act as a cache of the
 * persisted values. logOut() wipes the store and reloads, which returns every persisted field to
 * its default. Groups are kept in memory only in the order chosen by sortGroups().
 */
package com.norsabex.capsure.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.databinding.ObservableField;
import android.support.v4.util.LongSparseArray;
import android.util.Log;
import android.util.Pair;

import com.capsure.capsure.R;
import com.facebook.login.LoginManager;
import com.norsabex.capsure.managers.upload.MomentUploadTask;
import com.norsabex.capsure.managers.upload.UploadManager;
import com.norsabex.capsure.models.AppConfig;
import com.norsabex.capsure.models.Group;
import com.norsabex.capsure.models.OnboardingFlow;
import com.norsabex.capsure.models.PushRegistration;
import com.norsabex.capsure.models.User;
import com.norsabex.capsure.presenters.AbstractUpgradePresenter;
import com.norsabex.capsure.services.ServicesManager;
import com.norsabex.capsure.utils.Analytics;
import com.norsabex.capsure.utils.RandomUtils;
import com.norsabex.capsure.views.models.SystemMessageViewModel;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.reflect.TypeToken;
import com.kochava.base.Tracker;

import io.branch.referral.Branch;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.subjects.PublishSubject;

public class DataManager {

    /**
     * Lazily created by getInstance(); its fields stay null until init() is called.
     */
    private static DataManager instance;

    private Context context;
    private JsonPreferences preferenceStore;
    private ServicesManager service;
    private SystemMessageManager syncManager;

    /**
     * Creates the instance on first call with no synchronization, so the first call should come
     * from one thread.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    private DataManager() {
    }

    /**
     * Must run before any other method, since almost every one reads the context, store or caches
     * set here; calling it again resets the in-memory user list, id map, media keys and unread
     * badge.
     */
    public void init(Context appContext, ServicesManager service, JsonPreferences prefs) {
        this.context = appContext;
        this.service = service;
        this.preferenceStore = prefs;
        this.syncManager = new SystemMessageManager(this);

        // Groups start null so isUserLoaded() is false until loadPreferences() or setGroups()
        // supplies a list.
        groups = null;
        users = new ArrayList<>();
        usersById = new HashMap<>();
        momentMediaKeys = new LongSparseArray<>();
        // The unread badge is memory only and restarts at zero on each init.
        unreadCount.set(0);

        // Runs after the caches are reset, so stored values fill fresh fields.
        loadPreferences();

        momentSubject = PublishSubject.create();
    }


    /**
     * Reads every persisted field, using the listed default for each absent key, then marks first
     * start as done; it is also the reset step in logOut(), after the store has been cleared.
     */
    private void loadPreferences() {
        user = (User) preferenceStore.getObject("user", User.class);
        session = (PushRegistration) preferenceStore.getObject("session", PushRegistration.class);
        mediaMap = (HashMap<String, String>) preferenceStore.getObject("media_map", HashMap.class);
        customColors = (HashMap<String, Integer>) preferenceStore.getObject("custom_colors", HashMap.class);
        newGroupIds = (Set<String>) preferenceStore.getObject("new_group_ids", HashSet.class);

        // A TypeToken keeps the Group element type for the generic list, which a plain class
        // literal cannot express.
        Type listType = new TypeToken<ArrayList<Group>>(){}.getType();
        groups = (ArrayList<Group>) preferenceStore.getObject("groups", listType);
        // An absent key gives an empty set, so isNewGroup() and setNewGroup() can use the set
        // without null checks.
        if (newGroupIds == null) {
            newGroupIds = new HashSet<>();
        }
        remoteConfig = (AppConfig) preferenceStore.getObject("remote_config", AppConfig.class);

        SharedPreferences prefs = preferenceStore.getPreferences();
        momentCount = prefs.getInt("moment_count", 0);
        likedMomentCount = prefs.getInt("liked_moment_count", 0);
        // Read before the write below, so firstStart is true only on the first load after the key
        // is missing; every later load reads false.
        firstStart = prefs.getBoolean("first_start", true);
        hitLimit = prefs.getBoolean("hit_limit", false);
        dontShowLimitPrompt = prefs.getBoolean("dont_show_limit_prompt", false);
        // Reads the same stored key as dontShowLimitPrompt, so both flags start equal, and
        // setLimitPromptHidden() and setDontShowLimitPrompt() write that one key.
        limitPromptHidden = prefs.getBoolean("dont_show_limit_prompt", false);
        earnPremiumRemindHidden = prefs.getBoolean("dont_show_earn_premium_remind", false);
        refUserId = prefs.getString("ref_user_id", null);
        refUserName = prefs.getString("ref_user_name", null);
        refGroupId = prefs.getString("ref_group_id", null);
        refQuestionId = prefs.getString("ref_question_id", null);
        refMomentId = prefs.getString("ref_moment_id", null);
        refBoardId = prefs.getString("ref_board_id", null);
        inviteCode = prefs.getString("invite_code", null);

        // Prices default to "???" until setSubscriptionPrices() has stored a value for each plan.
        monthlyPrice = prefs.getString("sub_monthly_price", "???");
        annualPrice = prefs.getString("sub_annual_price", "???");
        annualPromoPrice = prefs.getString("sub_annual_promo_price", "???");
        annualPromoIntroPrice = prefs.getString("sub_annual_promo_intro_price", "???");

        boardTipsHidden = prefs.getBoolean("board_tips_hidden", false);
        offerTrialHidden = prefs.getBoolean("offer_trial_hidden", false);

        appOpenedCount = prefs.getInt("app_opened_count", 0);

        // Written after the read above, so the current session still sees firstStart as true.
        prefs.edit().putBoolean("first_start", false).apply();
    }

    public ServicesManager getService() {
        return service;
    }

    public SystemMessageManager getSyncManager() {
        return syncManager;
    }

    /**
     * Signs out of the Facebook login and Branch, drops the realtime cache and the push token from
     * the Kochava tracker, then clears the stored state and reloads it so every field holds its
     * default.
     */
    public void logOut() {
        LoginManager.getInstance().logOut();
        Branch.getInstance().logout();
        getService().getRealtimeService().clearCache();
        // The token may be null when Firebase has not issued one yet; removal is then skipped.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            Tracker.removePushToken(token);
        }
        // Both setters write null to the store, and the clear below removes those keys as well.
        setUser(null);
        setSession(null);
        // Clear any queued moments/uploads
        setUploadTasks(new ArrayList<MomentUploadTask>());
        // Clears every preference key but writes first_start as false again, so the reload below
        // keeps isFirstStart() false after a logout.
        preferenceStore.getPreferences().edit().clear().putBoolean("first_start", false).apply();

        // Reloading after the clear puts every persisted field back to its default, such as zero
        // counts, null referral ids and "???" prices.
        loadPreferences();

        UploadManager.getInstance().reset();
        // Set after the reload so no list is held even if one was read back; isUserLoaded() then
        // returns false until groups arrive again.
        groups = null;
        getUsers().clear();
        if (usersById != null) {
            usersById.clear();
        }
    }

    //
    // Pending moments
    //

    private PublishSubject<Pair<String, String>> momentSubject;
    /**
     * Maps an upload id to the moment id it belongs to, so the media key reported for an upload
     * can be linked to its moment.
     */
    private LongSparseArray<String> momentMediaKeys;
    /**
     * Moment id to media key, persisted as "media_map"; it is created lazily on the first save.
     */
    private HashMap<String, String> mediaMap;

    private void saveMediaEntry(String momentId, String mediaKey) {
        if (mediaMap == null) {
            mediaMap = new HashMap<>();
        }
        mediaMap.put(momentId, mediaKey);
        preferenceStore.put("media_map", mediaMap);
    }

    /**
     * Must be called before onMediaKeyUpdated() for the same upload id, or the key is not saved.
     */
    public void cacheMediaKey(long uploadId, String momentId) {
        momentMediaKeys.put(uploadId, momentId);
    }

    /**
     * Looks up the moment for the upload id, persists the moment-to-key entry when one is found,
     * then emits the pair on momentSubject.
     */
    public void onMediaKeyUpdated(long uploadId, String mediaKey) {
        String momentId = momentMediaKeys.get(uploadId);
        if (momentId != null) {
            // Save key
            saveMediaEntry(momentId, mediaKey);
        }
        // Emitted even when no moment id was cached, in which case the pair's first value is null.
        momentSubject.onNext(new Pair<>(momentId, mediaKey));
    }

    //
    // Restrictions
    //

    private boolean firstStart;
    /**
     * Persisted under "hit_limit" and changed only through setHitLimit().
     */
    private boolean hitLimit;
    private boolean dontShowLimitPrompt;

    public boolean isFirstStart() {
        return firstStart;
    }

    public boolean isHitLimit() {
        return hitLimit;
    }

    /**
     * Updates the field and its stored value together, so the flag survives restarts.
     */
    public void setHitLimit(boolean hitLimit) {
        this.hitLimit = hitLimit;
        preferenceStore.getPreferences().edit().putBoolean("hit_limit", hitLimit).apply();
    }

    /**
     * Inverts the stored "don't show" flag, so a fresh install returns true.
     */
    public boolean shouldShowLimitPrompt() {
        return !dontShowLimitPrompt;
    }

    public void setDontShowLimitPrompt(boolean dontShowLimitPrompt) {
        this.dontShowLimitPrompt = dontShowLimitPrompt;
        preferenceStore.getPreferences().edit().putBoolean("dont_show_limit_prompt", dontShowLimitPrompt).apply();
    }



    //
    // User
    //

    private User user;
    private PushRegistration session;

    /**
     * True only when both a user and a group list are present; a stored user without groups still
     * counts as not loaded.
     */
    public boolean isUserLoaded() {
        return user != null && groups != null;
    }

    /**
     * Returns the current user's id, falling back to the session's user id when no user object is
     * held, and null when neither is set.
     */
    public String getCurrentUserName() {
        if (user != null) {
            return user.userId;
        }
        if (session != null) {
            return session.userId;
        }
        return null;
    }

    public String getSessionName() {
        return session != null ? session.registrationId: null;
    }

    /**
     * Logs the new id, stores the user (null included, as logOut() does) and passes it to
     * Analytics.
     */
    public void setUser(User user) {
        Log.i("DataManager", "setUser(" + (user != null ? user.userId : null) + ")");
        this.user = user;
        preferenceStore.put("user", user);
        Analytics.setUser(user);
    }

    public User getUser() {
        return user;
    }

    /**
     * Logs the registration id and persists the session; null clears it.
     */
    public void setSession(PushRegistration session) {
        Log.i("DataManager", "setSession(" + (session != null ? session.registrationId : null) + ")");
        this.session = session;
        preferenceStore.put("session", session);
    }


    //
    // Moments
    //

    private int momentCount;

    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;
        preferenceStore.getPreferences().edit().putInt("moment_count", momentCount).apply();
    }
    public int getMomentCount() {
        return momentCount;
    }

    private int likedMomentCount;

    public void setLikedMomentCount(int likedMomentCount) {
        this.likedMomentCount = likedMomentCount;
        preferenceStore.getPreferences().edit().putInt("liked_moment_count", likedMomentCount).apply();
    }

    public int getLikedMomentCount() {
        return likedMomentCount;
    }

    //
    // Groups
    //

    private ArrayList<Group> groups;

    /**
     * Keeps a copy of the list in memory and persists the list as passed; it does not apply the
     * user's group order, and it always returns true.
     */
    public boolean setGroups(List<Group> groups) {
        this.groups = new ArrayList<>(groups);
        preferenceStore.put("groups", groups);
        return true;
    }

    /**
     * Reorders the current groups by the user's groupOrder; it needs a non-null user, and with no
     * groups it works on an empty list.
     */
    public void refreshGroupOrder() {
        sortGroups(getGroups());
    }

    /**
     * Builds a new list instead of sorting in place, so the old list passed in can still be
     * iterated while this.groups is replaced.
     */
    private synchronized void sortGroups(ArrayList<Group> newGroups) {
        ArrayList<String> order = getUser().groupOrder;
        // Without a stored order the given list is used as is, by reference.
        if (order == null) {
            // No order, use as is
            this.groups = newGroups;
        } else {
            // Sort according to user.groupOrder
            this.groups = new ArrayList<>();

            // Add first those groups in user's preference order
            for (String groupId : order) {
                // For each id in the user's order, every group with that id is appended. For
                // example, order [b, a] over groups [a, b, c] gives [b, a] here.
                for (Group group : newGroups) {
                    if (group.groupId.equals(groupId)) {
                        this.groups.add(group);
                    }
                }
            }
            // Add those groups not (yet?) in preferences - for example, newly created groups
            for (Group group : newGroups) {
                // Appends the groups the order did not place, keeping their original order;
                // continuing the example, c is added last, giving [b, a, c].
                if (!this.groups.contains(group)) {
                    this.groups.add(group);
                }
            }
        }
    }

    /**
     * Replaces both caches together so the list and the id map stay in step.
     */
    public synchronized void setUsers(List<User> users) {
        this.users.clear();
        usersById.clear();

        this.users.addAll(users);
        for (User user : users) {
            // When two users share an id, the map keeps the first one while the list keeps both.
            if (!usersById.containsKey(user.userId)) {
                usersById.put(user.userId, user);
            }
        }
    }

    /**
     * Never returns null; with no groups loaded it returns a new empty list, so changes made to
     * that list are not kept.
     */
    public ArrayList<Group> getGroups() {
        return groups != null ? groups: new ArrayList<Group>();
    }

    public ArrayList<String> getGroupIds() {
        ArrayList<String> groupIds = new ArrayList<>();
        for (Group group : getGroups()) {
            groupIds.add(group.groupId);
        }
        return groupIds;
    }

    /**
     * Linear search by groupId; returns null when no group matches or none are loaded.
     */
    public Group findGroup(String groupId) {
        for (Group group : getGroups()) {
            if (group.groupId.equals(groupId)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Replaces the matching group at the same position, keeping the order; it does nothing if the
     * id is unknown, and the change is not persisted.
     */
    public synchronized void updateGroup(Group newGroup) {
        Group group = findGroup(newGroup.groupId);
        if (group != null) {
            int index = groups.indexOf(group);
            groups.set(index, newGroup);
        }
    }

    //
    // Colors
    //

    private HashMap<String, Integer> customColors;

    // return custom color for group if any, else null
    public Integer getCustomColor(String groupId) {
        // Values read back from storage may arrive as Double rather than Integer, so both are
        // turned into an int; a missing group gives null.
        if (customColors != null) {
            Object value = customColors.get(groupId);
            if (value instanceof Double) {
                return ((Double) value).intValue();
            }
            return (Integer) value;
         }
         return null;
    }

    public int getGroupColor(Group group) {
        Integer customColor = getCustomColor(group.groupId);
        // A custom color, when set, wins over the group's own color.
        return customColor != null ? customColor: group.getColorValue();
    }

    /**
     * Null removes the group's override so getGroupColor() falls back to the group's color; the
     * whole map is persisted after each change.
     */
    public void setCustomColor(String groupId, Integer color) {
        if (customColors == null) {
            customColors = new HashMap<>();
        }
        if (color != null) {
            customColors.put(groupId, color);
        } else {
            customColors.remove(groupId);
        }
        preferenceStore.put("custom_colors", customColors);
    }


    //
    // Tags
    //

    public List<String> getUserTags() {
        // Needs a loaded user; when the user has no tags a new empty list is returned.
        if (user.tags != null) {
            return user.tags;
        }
        return new ArrayList<String>();
    }


    //
    // Users
    //

    private ArrayList<User> users;
    /**
     * Index of the users list by userId, filled only by setUsers().
     */
    private HashMap<String, User> usersById;

    public ArrayList<User> getUsers() {
        return users;
    }

    public ArrayList<String> getUserIds() {
        // Returns a copy of the ids, so changing the result leaves the map unchanged.
        return new ArrayList<>(usersById.keySet());
    }

    public User getUserById(String user_id) {
        return usersById.get(user_id);
    }

    /**
     * Scans the user list in order and returns the first user whose username equals the given text
     * exactly; users without a username are skipped.
     */
    public User getUserByHandle(String userHandle) {
        for (User user: users) {
            if (user.username != null && user.username.equals(userHandle)) {
                return user;
            }
        }
        return null;
    }

    //
    // New groups
    //

    private Set<String> newGroupIds;

    /**
     * Membership in the persisted set of group ids still marked as new.
     */
    public boolean isNewGroup(String groupId) {
        return newGroupIds.contains(groupId);
    }

    /**
     * Adding always persists; removing persists only if the id was in the set, so clearing an
     * unmarked group writes nothing.
     */
    public void setNewGroup(String groupId, boolean value) {
        if (value) {
            newGroupIds.add(groupId);
        } else {
            if (!newGroupIds.remove(groupId)) {
                return;
            }
        }
        preferenceStore.put("new_group_ids", newGroupIds);
    }

    /**
     * Same rules as setNewGroup() for many ids; a null list is ignored, and removal writes only
     * when at least one id was present.
     */
    public void setNewGroups(List<String> groupIds, boolean value) {
        if (groupIds == null) return;
        if (value) {
            newGroupIds.addAll(groupIds);
        } else {
            if (!newGroupIds.removeAll(groupIds)) {
                return;
            }
        }
        preferenceStore.put("new_group_ids", newGroupIds);
    }


    //
    // Referrals
    //

    private String refUserId;
    private String refUserName;
    private String refGroupId;
    private String refQuestionId;
    private String refMomentId;
    private String refBoardId;

    /**
     * Writes the id and name in one edit, so they are stored together.
     */
    public void setReferralUser(String userId, String userName) {
        refUserId = userId;
        refUserName = userName;
        preferenceStore.getPreferences().edit().putString("ref_user_id", userId).putString("ref_user_name", userName).apply();
    }

    public String getRefUserId() {
        return refUserId;
    }

    public void setRefGroupId(String groupId) {
        refGroupId = groupId;
        preferenceStore.getPreferences().edit().putString("ref_group_id", groupId).apply();
    }

    public String getRefGroupId() {
        return refGroupId;
    }

    public void setRefQuestionId(String questionId) {
        refQuestionId = questionId;
        preferenceStore.getPreferences().edit().putString("ref_question_id", questionId).apply();
    }

    public String getRefQuestionId() {
        return refQuestionId;
    }

    public void setRefMomentId(String momentId) {
        refMomentId = momentId;
        preferenceStore.getPreferences().edit().putString("ref_moment_id", momentId).apply();
    }

    public String getRefMomentId() {
        return refMomentId;
    }

    public void setRefBoardId(String boardId) {
        refBoardId = boardId;
        preferenceStore.getPreferences().edit().putString("ref_board_id", boardId).apply();
    }

    public String getRefBoardId() {
        return refBoardId;
    }

    // The user's own invitation link, kept once the server has made it.
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        preferenceStore.getPreferences().edit().putString("invite_code", inviteCode).apply();
    }

    //
    // Analytics & push
    //

    // Records whether the device token has been sent to the server.
    public void setSentToken(boolean value) {
        // Only written here; the value is not kept in a field.
        preferenceStore.getPreferences().edit().putBoolean("sent_token", value).apply();
    }


    //
    // System messages
    //

    public boolean isSystemMessageDismissed(SystemMessageViewModel.Type type) {
        // Each message type has its own key made from the prefix and the enum constant's name, and
        // a type never dismissed reads as false.
        return preferenceStore.getPreferences().getBoolean("system_msg_dismissed_" + type.name(), false);
    }

    public void setSystemMessageDismissed(SystemMessageViewModel.Type type) {
        preferenceStore.getPreferences().edit().putBoolean("system_msg_dismissed_" + type.name(), true).apply();
    }

    // Whether a given system message has been shown before at least once.
    public boolean isSystemMessageShown(SystemMessageViewModel.Type type) {
        return preferenceStore.getPreferences().getBoolean("system_msg_shown_" + type.name(), false);
    }

    /**
     * Marks the type as shown; there is no way here to reset it to false.
     */
    public void setSystemMessageShown(SystemMessageViewModel.Type type) {
        preferenceStore.getPreferences().edit().putBoolean("system_msg_shown_" + type.name(), true).apply();
    }


    //
    // Badges
    //

    private final ObservableField<Integer> unreadCount = new ObservableField<>();

    /**
     * Setting the observable field notifies data-binding observers of the new badge count.
     */
    public void setUnreadCount(int count) {
        unreadCount.set((Integer) count);
    }

    public ObservableField<Integer> getUnreadCountObservable() {
        return unreadCount;
    }

    //
    // Payments
    //

    private String monthlyPrice;
    private String annualPrice;
    private String annualPromoPrice;
    private String annualPromoIntroPrice;

    /**
     * Picks each plan's price from the map using the product ids in the remote config, and only
     * non-null prices replace the field and stored value; all of them are written in one apply.
     */
    public void setSubscriptionPrices(Map<String, String> prices) {
        if (prices != null) {
            SharedPreferences.Editor editor = preferenceStore.getPreferences().edit();
            // If there is no remote config, getUpgradePrice() returns null for every option, so
            // each lookup here uses a null key.
            String monthly = prices.get(getUpgradePrice(AbstractUpgradePresenter.UpgradeOption.MONTHLY));
            String annual = prices.get(getUpgradePrice(AbstractUpgradePresenter.UpgradeOption.ANNUALLY));
            String annualPromo = prices.get(getUpgradePrice(AbstractUpgradePresenter.UpgradeOption.ANNUALLY_PROMO));
            // The intro price is looked up under the promo product id with "___intro_price"
            // appended.
            String annualPromoIntro = prices.get(getUpgradePrice(AbstractUpgradePresenter.UpgradeOption.ANNUALLY_PROMO) + "___intro_price");
            if (monthly != null) {
                editor.putString("sub_monthly_price", monthly);
                monthlyPrice = monthly;
            }
            if (annual != null) {
                editor.putString("sub_annual_price", annual);
                annualPrice = annual;
            }
            if (annualPromo != null) {
                editor.putString("sub_annual_promo_price", annualPromo);
                annualPromoPrice = annualPromo;
            }
            if (annualPromoIntro != null) {
                editor.putString("sub_annual_promo_intro_price", annualPromoIntro);
                annualPromoIntroPrice = annualPromoIntro;
            }
            editor.apply();
        }
    }

    public String getMonthlyPrice() {
        return monthlyPrice;
    }

    public String getAnnualPrice() {
        return annualPrice;
    }

    public String getAnnualPromoIntroPrice() {
        return annualPromoIntroPrice;
    }

    public String getAnnualPromoPrice() {
        return annualPromoPrice;
    }


    //
    // Limits
    //

    // Limits and other parameters that can be updated via remote config

    private AppConfig remoteConfig;

    /**
     * Needs a loaded user. A remote limit is multiplied by 1000, so 60 becomes 60000 ms; without
     * one, the plan's resource value is used as is.
     */
    public int getAudioLimitMs() {
        if (getUser().isPremium()) {
            if (remoteConfig != null && remoteConfig.paidAudioLimit != null) {
                return (int) (remoteConfig.paidAudioLimit * 1000L);
            }
            return context.getResources().getInteger(R.integer.premium_user_limit_audio_ms);
        } else {
            if (remoteConfig != null && remoteConfig.freeAudioLimit != null) {
                return (int) (remoteConfig.freeAudioLimit * 1000L);
            }
            return context.getResources().getInteger(R.integer.free_user_limit_audio_ms);
        }
    }

    /**
     * Same rules as getAudioLimitMs(), using the video limits.
     */
    public int getVideoLimitMs() {
        if (getUser().isPremium()) {
            if (remoteConfig != null && remoteConfig.paidVideoLimit != null) {
                return (int) (remoteConfig.paidVideoLimit * 1000L);
            }
            return context.getResources().getInteger(R.integer.premium_user_limit_video_ms);
        } else {
            if (remoteConfig != null && remoteConfig.freeVideoLimit != null) {
                return (int) (remoteConfig.freeVideoLimit * 1000L);
            }
            return context.getResources().getInteger(R.integer.free_user_limit_video_ms);
        }
    }

    /**
     * Uses the remote free storage limit whatever the user's plan, and otherwise the integer
     * resource widened to long.
     */
    public long getStorageLimit() {
        if (remoteConfig != null && remoteConfig.freeStorageLimit != null) {
            return remoteConfig.freeStorageLimit;
        }
        return context.getResources().getInteger(R.integer.free_user_storage_limit_fallback);
    }

    /**
     * Maps an upgrade option to its Android product id from the remote config; with no config, or
     * an option not listed, it returns null.
     */
    public String getUpgradePrice(AbstractUpgradePresenter.UpgradeOption upgradeOption) {
        if (remoteConfig == null) {
            return null;
        }
        switch (upgradeOption) {
            case MONTHLY:
                return remoteConfig.androidMonthly;
            case ANNUALLY:
                return remoteConfig.androidAnnual;
            case ANNUALLY_PROMO:
                return remoteConfig.androidPromo;
        }
        return null;
    }

    public boolean hasRemoteConfig() {
        return remoteConfig != null;
    }

    /**
     * Persisted so limits, prompt timing and product ids stay the same after a restart even before
     * a new config arrives.
     */
    public void setRemoteConfig(AppConfig config) {
        this.remoteConfig = config;
        preferenceStore.put("remote_config", config);
    }


    //
    // Upload
    //

    public ArrayList<MomentUploadTask> getUploadTasks() {
        // Reads straight from the store on each call, with no in-memory copy, so the result
        // reflects the last setUploadTasks() write.
        Type listType = new TypeToken<ArrayList<MomentUploadTask>>(){}.getType();
        return (ArrayList<MomentUploadTask>) preferenceStore.getObject("upload_tasks", listType);
    }

    public void setUploadTasks(ArrayList<MomentUploadTask> uploads) {
        preferenceStore.put("upload_tasks", uploads);
    }


    //
    // Presets
    //

    public int pickRandomColor() {
        // Starts from the full palette and removes the colors already used by groups, so a new
        // group gets a color not yet taken when one is left.
        int[] colors = context.getResources().getIntArray(R.array.palette);
        List<Integer> list = new ArrayList<>();
        for (int color: colors) list.add(color);

        // avoid colors used by current groups
        if (groups != null) {
            for (Group group : groups) {
                // The cast makes remove() match by value rather than by index, and each call drops
                // one matching entry.
                list.remove((Integer) group.getColorValue());
            }
        }
        // When every palette color is taken, all of them become candidates again.
        if (list.size() == 0) {
            // All colors used, reset list
            list.clear();
            for (int color: colors) list.add(color);
        }

        // For example, a palette of eight colors with three used by groups leaves five candidates,
        // and the random index is drawn from 0 to 4.
        int colorIndex = RandomUtils.nextRandom(list.size());
        return list.get(colorIndex);
    }

    /**
     * The palette index comes from RandomUtils.seededRandom() over the palette length with the
     * given seed.
     */
    public int pickColorFor(String seed) {
        int[] colors = context.getResources().getIntArray(R.array.palette);
        int colorIndex = RandomUtils.seededRandom(colors.length, seed);
        return colors[colorIndex];
    }


    //
    // App behavior customization
    //

    private boolean boardTipsHidden;

    public boolean areBoardTipsHidden() {
        return boardTipsHidden;
    }

    public void setBoardTipsHidden(boolean value) {
        boardTipsHidden = value;
        preferenceStore.getPreferences().edit().putBoolean("board_tips_hidden", value).apply();
    }

    private boolean offerTrialHidden;

    public boolean isOfferTrialHidden() {
        return offerTrialHidden;
    }

    public void setOfferTrialHidden(boolean value) {
        offerTrialHidden = value;
        preferenceStore.getPreferences().edit().putBoolean("offer_trial_hidden", value).apply();
    }



    //
    // Open counter
    //

    private int appOpenedCount;


    /**
     * Adds one to the counter and persists it; both prompt schedules below are based on this
     * count.
     */
    public void incrementAppOpenedCount() {
        appOpenedCount++;
        preferenceStore.getPreferences().edit().putInt("app_opened_count", appOpenedCount).apply();
    }


    // Moment prompt: first appearance after opensBeforeRate opens (default 25), then every opensAfterDelay opens
    private boolean limitPromptHidden;

    /**
     * With defaults 25 and 50, the prompt shows at opens 25, 75, 125 and so on: at 75, (75 - 25) %
     * 50 is 0, while at 26 it is 1. It never shows while hidden, and a remote opensAfterDelay of
     * zero would make the modulo throw ArithmeticException.
     */
    public boolean shouldShowMomentPrompt() {
        int opensBeforeRate = 25;
        if (remoteConfig != null && remoteConfig.opensBeforeRate != null) {
            opensBeforeRate = remoteConfig.opensBeforeRate;
        }

        int opensAfterDelay = 50;
        if (remoteConfig != null && remoteConfig.opensAfterDelay != null) {
            opensAfterDelay = remoteConfig.opensAfterDelay;
        }

        // Below the start count the difference is negative and Java's % keeps the sign, so it is
        // zero only at multiples of opensAfterDelay; with the defaults, counts 0 to 24 all give
        // false.
        boolean isMod = (appOpenedCount - opensBeforeRate) % opensAfterDelay == 0;

        return !(limitPromptHidden) && isMod;
    }

    /**
     * Strictly greater, so with the default 25 the count must reach 26.
     */
    public boolean isPastMomentPromptStart() {
        int opensBeforeRate = 25;
        if (remoteConfig != null && remoteConfig.opensBeforeRate != null) {
            opensBeforeRate = remoteConfig.opensBeforeRate;
        }

        return appOpenedCount > opensBeforeRate;
    }

    /**
     * Persists under the same key that setDontShowLimitPrompt() writes.
     */
    public void setLimitPromptHidden(boolean value) {
        limitPromptHidden = value;
        preferenceStore.getPreferences().edit().putBoolean("dont_show_limit_prompt", value).apply();
    }

    // Earn premium reminder: first appearance after inviteOpensBeforeRate opens (default 15), then every inviteOpensAfterDelay opens
    private boolean earnPremiumRemindHidden;

    /**
     * With defaults 15 and 30, the reminder shows at opens 15, 45, 75 and so on, unless hidden;
     * for example at 45, (45 - 15) % 30 is 0.
     */
    public boolean shouldShowPremiumRemind() {
        int invitesBeforeRate = 15;

        if (remoteConfig != null && remoteConfig.inviteOpensBeforeRate != null) {
            invitesBeforeRate = remoteConfig.inviteOpensBeforeRate;
        }

        int inviteOpensAfterDelay = 30;
        if (remoteConfig != null && remoteConfig.inviteOpensAfterDelay != null) {
            inviteOpensAfterDelay = remoteConfig.inviteOpensAfterDelay;
        }

        boolean isMod = (appOpenedCount - invitesBeforeRate) % inviteOpensAfterDelay == 0;

        return !(earnPremiumRemindHidden) && isMod;
    }

    /**
     * True once the open count is above the start value, for example 16 with the default 15.
     */
    public boolean isPastPremiumRemindStart() {
        int invitesBeforeRate = 15;
        if (remoteConfig != null && remoteConfig.inviteOpensBeforeRate != null) {
            invitesBeforeRate = remoteConfig.inviteOpensBeforeRate;
        }

        return appOpenedCount > invitesBeforeRate;
    }

    public void setEarnPremiumRemindHidden(boolean value) {
        earnPremiumRemindHidden = value;
        preferenceStore.getPreferences().edit().putBoolean("dont_show_earn_premium_remind", value).apply();
    }



    /**
     * Held in memory only: it is not persisted and logOut() does not clear it.
     */
    private String pendingDeepLink;

    public void setPendingDeepLink(String url) {
        this.pendingDeepLink = url;
    }

    public String getPendingDeepLink() {
        return pendingDeepLink;
    }

    //
    // Onboarding
    //

    private OnboardingFlow onboardingFlow;

    /**
     * Memory only, like the pending deep link.
     */
    public OnboardingFlow getOnboardingFlow() {
        return onboardingFlow;
    }

    public void setOnboardingFlow(OnboardingFlow onboardingFlow) {
        this.onboardingFlow = onboardingFlow;
    }

}
