/*
 * Builds a push message from a Bundle's string entries and carries it between components as a
 * Parcelable. The Bundle constructor copies only the four strings; notification and image stay
 * null until assigned. writeToParcel and the Parcel constructor mirror each other field by field,
 * and CREATOR lets Android rebuild the object on the receiving side.
 */
package com.norsabex.capsure.models;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of one push message. It travels to the activities in the "push_ctx" extra. The
 * notification and the image are filled in after the push arrived, when they were loaded.
 */
public class PushContext implements Parcelable {
    public String title;
    public String message;
    public String fromUser;
    public String notificationId;
    public Notification notification;
    public Bitmap image;

    /**
     * Bundle.getString returns null for a missing key, so absent entries leave the matching field
     * null.
     */
    public PushContext(Bundle data) {
        this.title = data.getString("title");
        this.message = data.getString("message");
        this.fromUser = data.getString("from_user");
        this.notificationId = data.getString("notification_id");
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them.
     */
    protected PushContext(Parcel in) {
        title = in.readString();
        message = in.readString();
        fromUser = in.readString();
        notificationId = in.readString();
        // notification travels by Java serialization, so it must be Serializable for
        // writeSerializable to succeed.
        notification = (Notification) in.readSerializable();
        // A null image is written as null and read back as null.
        image = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.fromUser);
        dest.writeString(this.notificationId);
        dest.writeSerializable(this.notification);
        dest.writeParcelable(this.image, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. It delegates to the Parcel constructor, so the read
     * order stays in one place.
     */
    public static final Creator<PushContext> CREATOR = new Creator<PushContext>() {
        @Override
        public PushContext createFromParcel(Parcel in) {
            return new PushContext(in);
        }

        @Override
        public PushContext[] newArray(int size) {
            return new PushContext[size];
        }
    };
}
