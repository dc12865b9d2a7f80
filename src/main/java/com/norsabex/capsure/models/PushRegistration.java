/*
 * Push registration record tying a user and a push token to a device id; os is preset to android.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class PushRegistration {
    @SerializedName("_id") public String registrationId;
    @SerializedName("user") public String userId;
    @SerializedName("os") public String os = "android";
    @SerializedName("push") public String pushToken;
    @SerializedName("device") public String deviceId;
}
