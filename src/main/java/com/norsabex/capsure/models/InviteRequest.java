/*
 * Request body for an invitation, carrying user, token, question, device, group and inviter ids.
 * os is preset to android, so each serialized request reports that platform unless a caller
 * overwrites it.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class InviteRequest {
    @SerializedName("userid") public String userId;
    @SerializedName("token") public String token;
    @SerializedName("question") public String question;
    @SerializedName("os") public String os = "android";
    @SerializedName("device") public String deviceId;
    @SerializedName("group") public String groupId;
    @SerializedName("inviter") public String inviterId;
}
