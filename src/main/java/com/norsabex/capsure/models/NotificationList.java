/*
 * Paged notification response that adds the server's unread count to the inherited items and
 * count.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class NotificationList extends PagedResponse<Notification> {
    @SerializedName("unread_count") public int unreadCount;
}
