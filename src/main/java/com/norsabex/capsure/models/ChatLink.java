/*
 * Gson model for one chat URL, read from the JSON key chat_url.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class ChatLink {
    @SerializedName("chat_url") public String chatUrl;
}
