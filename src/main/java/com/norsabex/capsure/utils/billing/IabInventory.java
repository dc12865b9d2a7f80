/*
 * Holds the result of one inventory query as two maps keyed by SKU, one for product details and
 * one for owned purchases. Only code in the billing package fills them, and callers read them by
 * SKU.
 */
package com.norsabex.capsure.utils.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products and the verified purchases that one inventory query found, by SKU.
 */
public class IabInventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    /**
     * Null when the SKU was not asked for or the store does not know it.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    /**
     * Null when the user owns no verified purchase of the SKU.
     */
    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    /**
     * A second entry with the same SKU replaces the first one in its map.
     */
    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
