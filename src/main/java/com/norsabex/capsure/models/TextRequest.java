/*
 * Request body that wraps one piece of free text, sent under the JSON key request_text.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class TextRequest {
    @SerializedName("request_text") public String requestText;

    public TextRequest(String requestText) {
        this.requestText = requestText;
    }
}
