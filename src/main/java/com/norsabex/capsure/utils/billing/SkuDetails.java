/*
 * Reads a product's id, price and introductory price from the store's JSON in the constructor and
 * keeps the raw text for toString.
 */
package com.norsabex.capsure.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it, read from the store's JSON.
 */
public class SkuDetails {
    private final String json;
    private final String sku;
    private final String price;
    private final String introductoryPrice;

    public SkuDetails(String json) throws JSONException {
        this.json = json;
        JSONObject o = new JSONObject(json);
        // A missing key becomes an empty string through optString, which is why
        // getIntroductoryPrice is empty for a product without an introductory period. Malformed
        // JSON makes the constructor throw.
        sku = o.optString("productId");
        price = o.optString("price");
        introductoryPrice = o.optString("introductoryPrice");
    }

    public String getSku() {
        return sku;
    }

    /**
     * The formatted price with its currency, e.g. "$4.99".
     */
    public String getPrice() {
        return price;
    }

    /**
     * The formatted price of a subscription's introductory period; empty when it has none.
     */
    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
