// Stand-in for the Play Store's billing service (the store is not rebuilt). It answers unpaid:
// billing is supported, nobody owns anything, every asked-for SKU is listed with a price, and a
// purchase request ends without a purchase (the user "cancels") unless a test has set one with
// setNextPurchase. Nothing here makes or checks signatures: a test that sets a purchase also
// gives its signature, and the app's own verification decides whether to take it.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInBillingStore extends IInAppBillingService.Stub {

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_BILLING_UNAVAILABLE = 3;
    static final int RESULT_DEVELOPER_ERROR = 5;
    static final int RESULT_ERROR = 6;
    static final int RESULT_ITEM_ALREADY_OWNED = 7;

    static final String EXTRA_SKU = "sku";
    static final String EXTRA_TYPE = "type";

    /** The price every listed SKU gets unless a test sets another. */
    private static final String DEFAULT_PRICE = "$4.99";

    private static StandInBillingStore instance;

    /** Owned purchases by type, each SKU to its {purchase data, signature}. */
    private final Map<String, Map<String, String[]>> owned = new HashMap<>();
    private final Map<String, String[]> prices = new HashMap<>();
    private String[] nextPurchase;

    private StandInBillingStore() {
    }

    public static synchronized StandInBillingStore getInstance() {
        if (instance == null) {
            instance = new StandInBillingStore();
        }
        return instance;
    }

    // region Test hooks

    /**
     * Test hook: the next purchase request for the SKU named in purchaseData ("productId") ends
     * with this purchase, which is then owned.
     */
    public synchronized void setNextPurchase(String purchaseData, String signature) {
        nextPurchase = new String[]{purchaseData, signature};
    }

    /**
     * Test hook: the formatted price (and introductory price, or null) listed for the SKU.
     */
    public synchronized void setPrice(String sku, String price, String introductoryPrice) {
        prices.put(sku, new String[]{price, introductoryPrice});
    }

    /**
     * Test hook: back to nothing owned, no purchase set and the default prices.
     */
    public synchronized void reset() {
        owned.clear();
        prices.clear();
        nextPurchase = null;
    }

    // endregion

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && isKnownType(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
        if (!isKnownType(type) || skus == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skus) {
            String[] price = prices.get(sku);
            try {
                // The title and description are the SKU itself, and the currency is always USD;
                // Play returns the product's own title and description and the user's local
                // currency.
                JSONObject json = new JSONObject()
                        .put("productId", sku)
                        .put("type", type)
                        .put("price", price != null ? price[0] : DEFAULT_PRICE)
                        .put("price_currency_code", "USD")
                        .put("title", sku)
                        .put("description", sku);
                if (price != null && price[1] != null) {
                    json.put("introductoryPrice", price[1]);
                }
                details.add(json.toString());
            } catch (JSONException e) {
                answer.putInt("RESPONSE_CODE", RESULT_ERROR);
                return answer;
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /**
     * The buy intent opens the stand-in purchase screen, which answers at once (see
     * StandInPurchaseActivity and completePurchase).
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        // developerPayload is ignored: Play writes it into the purchase data it returns, whereas
        // here the purchase data is exactly what a test passed to setNextPurchase.
        Bundle answer = new Bundle();
        if (!isKnownType(type) || sku == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        Map<String, String[]> ownedOfType = owned.get(type);
        if (ownedOfType != null && ownedOfType.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return answer;
        }
        Context context = applicationContext();
        if (context == null) {
            answer.putInt("RESPONSE_CODE", RESULT_ERROR);
            return answer;
        }
        Intent intent = new Intent(context, StandInPurchaseActivity.class)
                .putExtra(EXTRA_SKU, sku)
                .putExtra(EXTRA_TYPE, type);
        PendingIntent buyIntent = PendingIntent.getActivity(context, sku.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", buyIntent);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        if (!isKnownType(type)) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        // continuationToken is ignored and every owned item comes back in one answer with no
        // INAPP_CONTINUATION_TOKEN, where Play pages a long list and returns that token while more
        // remain.
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        Map<String, String[]> ownedOfType = owned.get(type);
        if (ownedOfType != null) {
            for (Map.Entry<String, String[]> entry : ownedOfType.entrySet()) {
                skus.add(entry.getKey());
                data.add(entry.getValue()[0]);
                signatures.add(entry.getValue()[1]);
            }
        }
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /**
     * What the purchase screen answers for the SKU: the purchase a test set for it, now owned, or
     * else a cancelled result with no purchase. The result code goes in "result_code".
     */
    synchronized Intent completePurchase(String sku, String type) {
        Intent result = new Intent();
        String[] purchase = nextPurchase;
        if (purchase != null && sku != null && sku.equals(productId(purchase[0])) && isKnownType(type)) {
            nextPurchase = null;
            Map<String, String[]> ownedOfType = owned.get(type);
            if (ownedOfType == null) {
                ownedOfType = new LinkedHashMap<>();
                owned.put(type, ownedOfType);
            }
            // The purchase then stays owned until reset. Unlike Play, no subscription ever expires
            // here, so a "subs" SKU is listed by getPurchases indefinitely.
            ownedOfType.put(sku, purchase);
            result.putExtra("RESPONSE_CODE", RESULT_OK);
            result.putExtra("INAPP_PURCHASE_DATA", purchase[0]);
            result.putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
            result.putExtra("result_code", Activity.RESULT_OK);
        } else {
            result.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
            result.putExtra("result_code", Activity.RESULT_CANCELED);
        }
        return result;
    }

    private static String productId(String purchaseData) {
        try {
            return new JSONObject(purchaseData).optString("productId", null);
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean isKnownType(String type) {
        return "inapp".equals(type) || "subs".equals(type);
    }

    /**
     * The store gets no context through its calls; the process's application is the one asking.
     */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
