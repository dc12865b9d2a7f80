/*
 * Models a server notification that Gson fills in, including an optional meta block of related
 * moment, group, comment, friend and user ids. resolveLink turns this data into a LinkType and a
 * target id. For the group case it checks the DataManager passed in, so callers learn what a
 * notification points at.
 */
package com.norsabex.capsure.models;

import android.util.Pair;

import com.norsabex.capsure.managers.DataManager;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a notification received from the server.
 */
public class Notification implements Serializable {
    @SerializedName("_id") public String notificationId;
    @SerializedName("type") public Type type;
    @SerializedName("message") public String message;
    @SerializedName("originator") public String originatorId;
    @SerializedName("originator_expanded") public User originator;
    @SerializedName("stamp") public Date date;
    @SerializedName("read") public Boolean read;
    @SerializedName("meta") public Meta meta;

    /**
     * Checks run in a fixed priority: group, moment, friend, bare comment, then direct message,
     * and the first match wins. WELCOME and CONNECTION, or a null meta, always give NONE with a
     * null id, even with forceGroup. Example: an ANSWERED_INVITATION whose expanded group is found
     * by dm links to GROUP, even if momentId is also set.
     */
    public Pair<LinkType, String> resolveLink(boolean forceGroup, DataManager dm) {
        LinkType linkType = LinkType.NONE;
        String linkId = null;

        if (this.type != Type.WELCOME && this.type != Type.CONNECTION) {
            if (meta != null) {
                if (forceGroup ||
                        (this.type == Type.ANSWERED_INVITATION && meta.group != null
                                && dm.findGroup(meta.group.groupId) != null)) {
                    linkType = LinkType.GROUP;
                    // The id comes from the plain group field, not from the expanded group object
                    // tested above.
                    linkId = meta.groupId;
                } else if (meta.momentId != null) {
                    // A moment notification that also names a comment links as COMMENT but still
                    // targets the moment id.
                    if (meta.commentId != null) {
                        linkType = LinkType.COMMENT;
                    } else {
                        linkType = this.type == Notification.Type.MENTION ? LinkType.MENTION : LinkType.MOMENT;
                    }
                    linkId = meta.momentId;
                } else if (meta.friendId != null) {
                    linkType = LinkType.FRIEND;
                    linkId = meta.friendId;
                } else if (meta.commentId != null) {
                    linkType = LinkType.COMMENT;
                    // Without an expanded comment the type is COMMENT but the id stays null, since
                    // the moment id is only known from that object.
                    if (meta.comment != null) {
                        linkId = meta.comment.momentId;
                    }
                } else if (this.type == Type.MESSAGE && meta.groupId == null && meta.userId != null) {
                    // A message with no group but with a user links to MEMBERSHIP and leaves the
                    // id null.
                    linkType = LinkType.MEMBERSHIP;
                }
            }
        }

        return new Pair<>(linkType, linkId);
    }

    public enum LinkType {
        NONE, GROUP, MOMENT, COMMENT, MENTION, FRIEND, MEMBERSHIP, CONNECTION
    }

    /**
     * Each constant maps from its lowercase JSON value, and Gson turns an unrecognized value into
     * null.
     */
    public enum Type {
        @SerializedName("welcome") WELCOME,
        @SerializedName("mention") MENTION,
        @SerializedName("comment") COMMENT,
        @SerializedName("question") QUESTION,
        @SerializedName("invitation") INVITATION,
        @SerializedName("moment") MOMENT,
        @SerializedName("message") MESSAGE,
        @SerializedName("connection") CONNECTION,
        @SerializedName("answered_invitation") ANSWERED_INVITATION
    }

    public class Meta implements Serializable {
        @SerializedName("moment") public String momentId;
        @SerializedName("moment_expanded") public Moment moment;
        @SerializedName("group") public String groupId;
        @SerializedName("group_expanded") public Group group;
        @SerializedName("comment") public String commentId;
        @SerializedName("comment_expanded") public Comment comment;
        @SerializedName("thumbnail") public String thumbnailUrl;
        @SerializedName("video") public String videoUrl;
        @SerializedName("audio") public String audioUrl;
        @SerializedName("friend") public String friendId;
        @SerializedName("user") public String userId;
    }
}
