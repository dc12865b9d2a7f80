/*
 * Gson request body holding one accept flag, which may stay null.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupInviteAnswer implements Serializable {
    @SerializedName("accept") public Boolean accept;
}
