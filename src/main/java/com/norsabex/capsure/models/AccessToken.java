/*
 * Gson fills accessToken from the JSON key access_token when deserializing.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the access token string returned by the server.
 */
public class AccessToken {
    @SerializedName("access_token") public String accessToken;
}
