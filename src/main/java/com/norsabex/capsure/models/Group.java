/*
 * Gson model of a group with its settings, members and preview moments, plus helpers for
 * invitations, member lookup, placeholder creation and color parsing. pending is a transient local
 * flag that no serialization keeps.
 */
package com.norsabex.capsure.models;

import android.graphics.Color;

import com.norsabex.capsure.managers.DataManager;
import com.norsabex.capsure.views.models.UserViewModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Group implements Serializable {
    public enum Type {
        @SerializedName("open") OPEN,
        @SerializedName("closed") CLOSED,
        UNKNOWN
    }

    @SerializedName("_id") public String groupId;
    @SerializedName("name") public String groupName;
    @SerializedName("type") public Type groupType;

    @SerializedName("category") public String category;
    @SerializedName("color") public String color;

    @SerializedName("owner") public String ownerId;
    @SerializedName("active") public Boolean active;
    @SerializedName("members") public ArrayList<String> memberIds;
    @SerializedName("members_expanded") public ArrayList<User> members;
    @SerializedName("visited_by") public ArrayList<String> visitedBy;
    @SerializedName("invited_users") public ArrayList<String> invitedUsers;
    @SerializedName("preview_moments") public List<Moment> previewMoments;

    @SerializedName("unread_count") public Integer unreadCount;
    @SerializedName("allow_member_posts") public Boolean allowMemberPosts;
    @SerializedName("allow_member_comments") public Boolean allowMemberComments;
    @SerializedName("chat_url") public String chatUrl;
    @SerializedName("welcome_message") public String welcomeMessage;
    @SerializedName("message_seen") public ArrayList<String> messageSeen;
    @SerializedName("show_welcome_message") public boolean showWelcomeMessage;

    @SerializedName("stamp") public Date timestamp;

    /**
     * Creates the invited list on first use; duplicates are not checked, so inviting the same user
     * twice adds the id twice.
     */
    public void inviteUser(UserViewModel user) {
        if (invitedUsers == null) {
            invitedUsers = new ArrayList<>();
        }
        invitedUsers.add(user.userId);
    }

    public boolean isInvited(String userId) {
        return invitedUsers != null && invitedUsers.contains(userId);
    }

    // Uses the expanded members if present, else looks each member id up locally.
    public ArrayList<User> resolveMembers(DataManager appManager) {
        ArrayList<User> members;
        if (this.members != null) {
            members = this.members;
        } else {
            members = new ArrayList<>();
            // memberIds must be non-null when expanded members are absent. Ids whose user cannot
            // be found are dropped, and an expanded list is returned as is, not copied.
            for (String memberId : this.memberIds) {
                User user = memberId.equals(appManager.getCurrentUserName())
                        ? appManager.getUser()
                        : appManager.getUserById(memberId);
                if (user != null) {
                    members.add(user);
                }
            }
        }
        return members;
    }

    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    private transient boolean pending;

    /**
     * Builds a placeholder that carries only the id and is marked pending; copyForGroup uses it to
     * target one group.
     */
    public static Group createGroup(String groupId) {
        Group group = new Group();
        group.groupId = groupId;
        group.setPending(true);
        return group;
    }

    /**
     * Example: "ff0000" and "#ff0000" both parse to red, and a null color gives white.
     * Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    public int getColorValue() {
        int value;
        if (color == null) {
            value = Color.WHITE;
        } else {
            String nsColor = (color.startsWith("#")) ? color : "#" + color;
            value = Color.parseColor(nsColor);
        }
        return value;
    }
}
