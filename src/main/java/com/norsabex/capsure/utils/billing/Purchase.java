/*
 * Parses a purchase's JSON once, in the constructor, into read-only fields and keeps the raw text
 * and signature next to them. Malformed JSON makes the constructor throw JSONException, so a
 * half-built Purchase never exists.
 */
package com.norsabex.capsure.utils.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: its signed JSON and the signature over it.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final String packageName;
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;
    private final String token;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // The raw text is kept as received because the signature covers those exact characters,
        // and the parsed object need not serialise back to them.
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives an empty string and optLong gives zero for a missing key, so none of the
        // parsed fields is ever null.
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        developerPayload = o.optString("developerPayload");
        // The token comes from "token" and falls back to "purchaseToken"; when neither key is
        // present it is empty.
        token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Epoch milliseconds.
     */
    public long getPurchaseTime() {
        return purchaseTime;
    }

    /**
     * The extra data the purchase flow was launched with.
     */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
