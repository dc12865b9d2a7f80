/*
 * Names media kinds and converts them to and from MIME types; only PHOTO and VIDEO carry Gson
 * serialized names.
 */
package com.norsabex.capsure.managers.media;

import com.google.gson.annotations.SerializedName;

/**
 * An enum of supported media types.
 */
public enum MediaType {

    @SerializedName("photo")
    PHOTO,
    @SerializedName("video")
    VIDEO,
    MULTI,
    AUDIO,
    NO_MEDIA;

    /**
     * Matches on the top-level prefix, so "image/png" gives PHOTO; null or any other type gives
     * NO_MEDIA.
     */
    public static MediaType fromMIMEType(String mimeType) {
        if (mimeType != null) {
            if (mimeType.startsWith("image")) {
                return PHOTO;
            }
            if (mimeType.startsWith("video")) {
                return VIDEO;
            }
            if (mimeType.startsWith("audio")) {
                return AUDIO;
            }
        }
        return NO_MEDIA;
    }

    public String toMIMEType() {
        // MULTI and NO_MEDIA have no specific type and fall back to application/octet-stream.
        switch (this) {
            case AUDIO:
                return "audio/*";
            case PHOTO:
                return "image/*";
            case VIDEO:
                return "video/*";
            default:
                return "application/octet-stream";
        }
    }
}
