/*
 * Describes a feed request made of a filter, a sort order, and an optional keyword, location and
 * tags, defaulting to no filter and activity sort. Filter folds ownership, importance and media
 * type into one value, exposed through isMine, isImportant and getMomentType. Tags are kept as a
 * list and joined into one "|"-separated string by getTagsJoined. The class implements
 * Serializable, and every field is an enum, a String or an ArrayList.
 */
package com.norsabex.capsure.managers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norsabex.capsure.models.Moment;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedQuery implements Serializable {

    public enum Filter {
        NO, MINE_MOMENTS, IMPORTANT_MOMENTS, MINE_IMPORTANT_MOMENTS,
        PHOTO_MOMENTS, VIDEO_MOMENTS, AUDIO_MOMENTS, TEXT_MOMENTS, UNPUBLISHED_MOMENTS;

        /**
         * MINE_IMPORTANT_MOMENTS answers true both here and in isImportant.
         */
        public boolean isMine() {
            return this == MINE_MOMENTS || this == MINE_IMPORTANT_MOMENTS;
        }

        public boolean isImportant() {
            return this == IMPORTANT_MOMENTS || this == MINE_IMPORTANT_MOMENTS;
        }

        @Nullable
        public String getMomentType() {
            // Only the four media filters map to a moment type name, and every other filter
            // returns null.
            if (this == PHOTO_MOMENTS) { return Moment.Type.PHOTO.getSerializedName(); }
            if (this == VIDEO_MOMENTS) { return Moment.Type.VIDEO.getSerializedName(); }
            if (this == AUDIO_MOMENTS) { return Moment.Type.AUDIO.getSerializedName(); }
            if (this == TEXT_MOMENTS) { return Moment.Type.TEXT.getSerializedName(); }
            return null;
        }
    }

    public enum Sort {
        ACTIVITY, TIMELINE
    }

    public enum SearchType {
        GENERAL, LOCATION, TAG
    }

    private Filter filter = Filter.NO;
    @NonNull
    private Sort sort = Sort.ACTIVITY;
    @Nullable
    private String keyword = null;
    @Nullable
    private String location = null;
    @Nullable
    private ArrayList<String> tags = null;

    @NonNull
    public Filter getFilter() {
        return filter;
    }

    public void setFilter(@NonNull Filter filter) {
        this.filter = filter;
    }

    @NonNull
    public Sort getSort() {
        return sort;
    }

    public void setSort(@NonNull Sort sort) {
        this.sort = sort;
    }

    @Nullable
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(@Nullable String keyword) {
        this.keyword = keyword;
    }

    @Nullable
    public String getTagsJoined() {
        // A null list gives null, while an empty list gives an empty string.
        if (tags == null) { return null; }

        StringBuilder builder = new StringBuilder();
        int count = tags.size();
        // For example, ["a", "b", "c"] joins as "a|b|c", with no delimiter after the last tag.
        for (int i = 0; i < count; i ++) {
            builder.append(tags.get(i));
            // Use "|" as a delimiter
            if (i < count - 1) { builder.append("|"); }
        }
        return builder.toString();
    }

    public void setSingleTag(@Nullable String tag) {
        // A null tag leaves the current tags untouched rather than clearing them. A non-null tag
        // replaces them with a one-item list.
        if (tag != null) {
            tags = new ArrayList<>();
            tags.add(tag);
        }
    }

    public void setTags(@Nullable ArrayList<String> tags) {
        // Stores the caller's list itself, so later changes to that list show up in getTagsJoined.
        this.tags = tags;
    }

    @Nullable
    public String getLocation() {
        return location;
    }
}
