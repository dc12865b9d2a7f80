/*
 * Request body that wraps a single tag string under the JSON key tag.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class TagRequest {
    @SerializedName("tag") public String tag;

    public TagRequest(String tag) {
        this.tag = tag;
    }
}
