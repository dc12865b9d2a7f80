/*
 * Sign-up request body with name, email, username and password, plus device, group, inviter and
 * question fields; os is preset to android and is serialized with the rest.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {
    @SerializedName("name") public String name;
    @SerializedName("email") public String email;
    @SerializedName("username") public String username;
    @SerializedName("password") public String password;
    @SerializedName("os") public String os = "android";
    @SerializedName("device") public String deviceId;
    @SerializedName("group") public String groupId;
    @SerializedName("inviter") public String inviterId;
    @SerializedName("question") public String question;
}
