/*
 * Gson model of one media entry of a moment, built from a locally picked item, a chat message file
 * or another message type. fromLocalArray converts a whole local selection, and the local form
 * reads each file's current length as its size.
 */
package com.norsabex.capsure.models;

import com.norsabex.capsure.managers.media.MediaType;
import com.norsabex.capsure.utils.FileUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MediaItem implements Serializable, Cloneable {
    @SerializedName("type") public MediaType type;
    @SerializedName("url") public String url;
    @SerializedName("thumbnail") public String thumbnail;
    @SerializedName("size") public Long size;
    @SerializedName("duration") public Integer duration;
    @SerializedName("width") public Integer width;
    @SerializedName("height") public Integer height;

    /**
     * A path wins over a note; an item with neither leaves every field null. Size is read from the
     * file at url when the object is built.
     */
    public MediaItem(MediaItem2 selectedMediaModel) {
        if (selectedMediaModel.path != null) {
            this.type = selectedMediaModel.type;
            this.url = selectedMediaModel.path;
            if (selectedMediaModel.type == MediaType.VIDEO) {
                this.duration = selectedMediaModel.height;
            }
            this.size = FileUtils.getFileLength(this.url);

            this.width = selectedMediaModel.rotation;
            this.height = selectedMediaModel.sizeBytes;

            this.thumbnail = selectedMediaModel.title;
        } else if (selectedMediaModel.note != null) {
            this.type = selectedMediaModel.type;
            this.url = selectedMediaModel.note;
            this.duration = selectedMediaModel.width;
            this.size = FileUtils.getFileLength(this.url);
        }
    }

    /**
     * Type comes from the file's MIME type; duration and dimensions are set to 0 rather than left
     * null.
     */
    public MediaItem(ChatMessage.MessageFile file) {
        this.type = MediaType.fromMIMEType(file.fileType);
        this.url = file.fileUrl;
        this.size = file.fileSize;
        this.duration = 0;
        this.width = 0;
        this.height = 0;
    }

    /**
     * Duration and dimensions are zeroed; a thumbnail is set only for a video whose list is
     * non-empty.
     */
    public MediaItem(com.sendbird.android.g message) {
        this.type = MediaType.fromMIMEType(message.j());
        this.url = message.c();
        this.size = (long) message.i();
        this.duration = 0;
        this.width = 0;
        this.height = 0;
        if (this.type == MediaType.VIDEO && message.k().size() > 0) {
            this.thumbnail = message.k().get(0).a();
        }
    }

    /**
     * Null in gives null out; otherwise one item per entry, in the same order.
     */
    public static MediaItem[] fromLocalArray(MediaItem2[] media) {
        if (media == null) {
            return null;
        }
        MediaItem[] result = new MediaItem[media.length];
        for (int i = 0; i < media.length; i++) {
            result[i] = new MediaItem(media[i]);
        }
        return result;
    }
}
