/*
 * Models a user account that Gson fills in, holding profile data, membership, storage use,
 * notification settings and lists of group and user ids. Helper methods turn the nullable boxed
 * flags into plain booleans and compare storage with the limit held by DataManager. They also
 * parse the stored hex color and create placeholder users that carry only an id.
 */
package com.norsabex.capsure.models;

import android.graphics.Color;

import com.norsabex.capsure.managers.DataManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class User implements Serializable {
    @SerializedName("_id") public String userId;
    @SerializedName("name") public String name;
    @SerializedName("username") public String username;
    @SerializedName("email") public String email;
    @SerializedName("current_password") public String currentPassword;
    @SerializedName("new_password") public String newPassword;
    @SerializedName("image") public String image;
    @SerializedName("color") public String color;
    @SerializedName("tags") public ArrayList<String> tags;
    @SerializedName("membership_type") public MembershipType membershipType;
    @SerializedName("membership_expires") public Date membershipExpires;
    @SerializedName("storage") public Long storage;
    @SerializedName("premium") public Boolean premium;
    @SerializedName("group_order") public ArrayList<String> groupOrder;
    @SerializedName("facebook_userid") public String facebookUserId;
    @SerializedName("archive_downloaded") public Date archiveDownloaded;
    @SerializedName("notifications") public Notifications notifications;
    @SerializedName("onboarded_welcome") public Boolean onboardedWelcome;
    @SerializedName("hidden_groups") public ArrayList<String> hiddenGroups;
    @SerializedName("last_used_app_version") public String lastUsedAppVersion;
    @SerializedName("join_date") public Date joinDate;
    @SerializedName("earned_months") public Integer earnedMonths;
    @SerializedName("blocked_users") public ArrayList<String> blockedUsers;

    /**
     * transient keeps this flag out of both Gson and Java serialization, so it is false after any
     * deserialization and is only ever set locally.
     */
    private transient boolean placeholder;

    /**
     * A null value counts as not premium, so an account without the premium key behaves as a
     * non-premium one.
     */
    public boolean isPremium() {
        return premium != null && premium;
    }

    /**
     * Premium users are never full, and a null storage is never full. The test is >=, so a free
     * user with storage 500 against a limit of 500 is already full.
     */
    public boolean isStorageFull() {
        return !isPremium() && storage != null && storage >= DataManager.getInstance().getStorageLimit();
    }

    /**
     * As with isPremium, a missing onboarded_welcome value reads as false.
     */
    public boolean isOnboardedWelcome() {
        return onboardedWelcome != null && onboardedWelcome;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(boolean shallow) {
        this.placeholder = shallow;
    }

    /**
     * Creates a user that holds only an id and is flagged as a placeholder, so callers can tell it
     * apart from a fully loaded user through isPlaceholder.
     */
    public static User withId(String userId) {
        User user = new User();
        user.userId = userId;
        user.setPlaceholder(true);
        return user;
    }

    /**
     * A missing color gives white. A leading # is added only when absent, so "FF0000" and
     * "#FF0000" both parse to red. A malformed string makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public int getColorValue() {
        if (color == null) {
            return Color.WHITE;
        }

        String colorStr = color.startsWith("#") ? color : "#" + color;
        return Color.parseColor(colorStr);
    }

    public enum MembershipType {
        /**
         * UNKNOWN has no JSON name, so Gson maps it only from the literal string "UNKNOWN"; any
         * other unrecognized value becomes null.
         */
        @SerializedName("free") FREE, @SerializedName("ads") ADS, @SerializedName("monthly") MONTHLY, @SerializedName("annual") ANNUAL, UNKNOWN;
    }

    public class Notifications implements Serializable {
        @SerializedName("mentions") public Boolean mentionsEnabled;
        @SerializedName("comments") public Boolean commentsEnabled;
        @SerializedName("invitations") public Boolean invitationsEnabled;
        @SerializedName("moments") public Boolean momentsEnabled;
        @SerializedName("messages") public Boolean messagesEnabled;

        /**
         * Indexes 0 to 4 map to mentions, comments, invitations, moments and messages. Any other
         * index returns null, which is also what an unset setting returns.
         */
        public Boolean getSetting(int type) {
            switch (type) {
                case 0:
                    return mentionsEnabled;
                case 1:
                    return commentsEnabled;
                case 2:
                    return invitationsEnabled;
                case 3:
                    return momentsEnabled;
                case 4:
                    return messagesEnabled;
                default:
                    return null;
            }
        }

        /**
         * Uses the same index mapping as getSetting, and an index outside 0 to 4 changes nothing.
         */
        public void setSetting(int type, boolean value) {
            switch (type) {
                case 0:
                    mentionsEnabled = value;
                    break;
                case 1:
                    commentsEnabled = value;
                    break;
                case 2:
                    invitationsEnabled = value;
                    break;
                case 3:
                    momentsEnabled = value;
                    break;
                case 4:
                    messagesEnabled = value;
                    break;
            }
        }
    }
}
