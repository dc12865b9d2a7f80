/*
 * Gson model of a comment on a moment, with author, optional audio and text, viewer and star
 * lists, edit flag and dates; boxed fields stay null when the JSON omits them. pending is a local
 * flag that no serialization keeps.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class Comment implements Serializable {
    @SerializedName("_id") public String commentId;
    @SerializedName("moment") public String momentId;
    @SerializedName("author") public User author;
    @SerializedName("audio") public String audioUrl;
    @SerializedName("text") public String text;

    @SerializedName("audio_duration") public Integer audioDuration;
    @SerializedName("audio_size") public Integer audioSize;

    @SerializedName("viewed_by") public ArrayList<String> viewedBy;
    @SerializedName("starred_by") public ArrayList<String> starredBy;
    @SerializedName("edited") public Boolean edited;

    @SerializedName("stamp") public Date timestamp;
    @SerializedName("created") public Date createdAt;

    public boolean getPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Transient, so Gson and Java serialization both skip it and a deserialized comment starts
     * false.
     */
    private transient boolean pending;
}
