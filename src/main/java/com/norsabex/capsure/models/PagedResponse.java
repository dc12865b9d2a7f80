/*
 * Generic Gson wrapper for one page of items together with their count.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PagedResponse<T> {
    @SerializedName("items") public List<T> items;
    @SerializedName("count") public int count;

    public PagedResponse() {
    }

    /**
     * count is taken from the list size, so a null list gives 0 and a list of three items gives 3.
     */
    public PagedResponse(List<T> items) {
        this.items = items;
        this.count = items != null ? items.size() : 0;
    }
}
