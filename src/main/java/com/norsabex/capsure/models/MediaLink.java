/*
 * Gson model holding one media URL from the JSON key url.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class MediaLink {
    @SerializedName("url") public String url;
}
