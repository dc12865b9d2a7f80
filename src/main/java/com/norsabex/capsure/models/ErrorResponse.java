/*
 * Gson model for an error body that pairs an HTTP status code with a message; httpCode is 0 when
 * absent.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName("httpCode") public int httpCode;
    @SerializedName("message") public String message;
}
