/*
 * Gson model of a posted moment with its groups, media, audio, comments, tags and dates. Type and
 * date type are private and read through getters that replace null with UNKNOWN and DATE_TIME, and
 * getUnpublished turns a null flag into false. copyForGroup derives a fresh unsent copy aimed at
 * one group.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Moment implements Serializable, Cloneable {
    /**
     * AUDIO is sent as "file"; UNKNOWN has no serialized name and is the fallback that getType
     * returns.
     */
    public enum Type {
        @SerializedName("text") TEXT,
        @SerializedName("photo") PHOTO,
        @SerializedName("file") AUDIO,
        @SerializedName("video") VIDEO,
        @SerializedName("multi") MULTI,
        @SerializedName("question") QUESTION,
        UNKNOWN;

        /**
         * Matches the annotations for the five named cases; MULTI and UNKNOWN return null.
         */
        public String getSerializedName() {
            switch (this) {
                case TEXT:
                    return "text";
                case PHOTO:
                    return "photo";
                case AUDIO:
                    return "file";
                case VIDEO:
                    return "video";
                case QUESTION:
                    return "question";
            }
            return null;
        }
    }

    public enum DateType {
        @SerializedName("date_time") DATE_TIME,
        @SerializedName("year_month") YEAR_MONTH,
        @SerializedName("year") YEAR
    }

    @SerializedName("_id") public String momentId;
    @SerializedName("groups") public ArrayList<Group> groups;
    @SerializedName("old_group") public String oldGroup;
    @SerializedName("location") public String location;
    @SerializedName("latitude") public Double latitude;
    @SerializedName("longitude") public Double longitude;

    @SerializedName("type") private Type postType;
    @SerializedName("author") public User author;
    @SerializedName("media") public String mediaUrl;
    @SerializedName("audio") public String audioUrl;

    @SerializedName("media_duration") public Integer mediaDuration;
    @SerializedName("media_width") public Integer mediaWidth;
    @SerializedName("media_height") public Integer mediaHeight;
    @SerializedName("media_size") public Long mediaSize;
    @SerializedName("audio_duration") public Integer audioDuration;
    @SerializedName("audio_size") public Integer audioSize;

    @SerializedName("shareable") public Boolean shareable;
    @SerializedName("text") public String text;

    @SerializedName("audio_comments") public ArrayList<Comment> audioComments;
    @SerializedName("text_comments") public ArrayList<Comment> textComments;
    @SerializedName("starred_by") public ArrayList<String> starredBy;
    @SerializedName("tagged_in") public ArrayList<String> taggedIn;
    @SerializedName("viewed_by") public ArrayList<User> viewedBy;
    @SerializedName("unpublished") public Boolean unpublished;

    @SerializedName("stamp") public Date timestamp;
    @SerializedName("date") public Date date;
    @SerializedName("date_type") private DateType dateType;

    @SerializedName("links") public ArrayList<String> links;
    @SerializedName("media_items") public MediaItem[] mediaItems;
    @SerializedName("tags") public ArrayList<String> tags;

    public Type getType() {
        return postType != null ? postType : Type.UNKNOWN;
    }

    public void setType(Type type) {
        this.postType = type;
    }

    public DateType getDateType() {
        return dateType != null ? dateType : DateType.DATE_TIME;
    }

    public void setDateType(DateType type) {
        this.dateType = type;
    }

    // Copy without id, links, comments, stars and views, posted to the given group only.
    public Moment copyForGroup(String groupId) {
        try {
            // Object.clone makes a shallow copy, so fields not reset below, such as tags,
            // mediaItems and the location values, stay shared with this moment.
            Moment moment = (Moment) clone();
            moment.momentId = null;
            moment.links = null;
            moment.audioComments = null;
            moment.textComments = null;
            moment.starredBy = null;
            moment.viewedBy = null;
            // author must be non-null; only its id is carried into the copy.
            moment.author = User.withId(this.author.userId);
            if (groupId != null) {
                moment.groups = new ArrayList<>();
                moment.groups.add(Group.createGroup(groupId));
            } else {
                moment.groups = null;
            }
            return moment;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Null counts as published.
     */
    public boolean getUnpublished() {
        return unpublished != null && unpublished;
    }
}
