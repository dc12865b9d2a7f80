/*
 * Describes one media item (type, path, display metadata, size and sync flag) and passes it
 * between Android components through Parcelable. writeToParcel and the Parcel constructor write
 * and read the same fields in the same fixed order, and CREATOR is what the framework calls to
 * rebuild instances and arrays.
 */
package com.norsabex.capsure.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.norsabex.capsure.managers.media.MediaType;

public class MediaItem2 implements Parcelable {
    public MediaType type;
    public String path;
    public String title;
    public String note;
    public int width;
    public int height;
    /**
     * -1 marks an unset location or duration, because 0 is a valid coordinate and a possible
     * length.
     */
    public double latitude = -1;
    public double longitude = -1;
    public long duration = -1;
    public int rotation;
    public int sizeBytes;
    public boolean synced;

    public MediaItem2() {
    }

    protected MediaItem2(Parcel in) {
        String type = in.readString();
        // A null type string falls back to NO_MEDIA instead of reaching valueOf; a non-null name
        // that matches no constant still throws IllegalArgumentException.
        this.type = type != null ? MediaType.valueOf(type) : MediaType.NO_MEDIA;
        path = in.readString();
        title = in.readString();
        note = in.readString();
        width = in.readInt();
        height = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        duration = in.readLong();
        rotation = in.readInt();
        sizeBytes = in.readInt();
        // The flag travels as a single byte: 1 reads back as true and any other value as false.
        this.synced = in.readByte() == 1;
    }

    public MediaItem2(MediaType type, String path) {
        this.type = type;
        this.path = path;
    }

    /**
     * The write order must mirror the Parcel constructor exactly. Swapping two writes of the same
     * type would silently swap their values, and a mismatched type would corrupt every read after
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type.name());
        dest.writeString(this.path);
        dest.writeString(this.title);
        dest.writeString(this.note);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.duration);
        dest.writeInt(this.rotation);
        dest.writeInt(this.sizeBytes);
        dest.writeByte((byte) (synced ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem2> CREATOR = new Creator<MediaItem2>() {
        @Override
        public MediaItem2 createFromParcel(Parcel in) {
            return new MediaItem2(in);
        }

        @Override
        public MediaItem2[] newArray(int size) {
            return new MediaItem2[size];
        }
    };
}
