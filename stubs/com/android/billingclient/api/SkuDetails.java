/*
 * Stand-in for the store's billing library (com.android.billingclient), which no registry here
 * serves: only the members that PurchaseActivity calls. See BillingClient.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getSku() {
        return mSku;
    }

    public String getPrice() {
        return mPrice;
    }
}
