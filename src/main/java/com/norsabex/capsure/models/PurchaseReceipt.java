/*
 * Purchase receipt model that links a user, a time, receipt data, a product id and a package name;
 * platform is preset to google.
 */
package com.norsabex.capsure.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PurchaseReceipt {
    @SerializedName("platform") public String platform = "google";
    @SerializedName("user") public String userId;
    @SerializedName("stamp") public Date date;
    @SerializedName("receipt") public String receipt;
    @SerializedName("product_id") public String productId;
    @SerializedName("package_name") public String packageName;
}
