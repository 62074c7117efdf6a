/*
 * Stand-in for the store's billing library (com.android.billingclient), which no registry here
 * serves: only the members that PurchaseActivity calls. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    private final String mSku;

    private BillingFlowParams(String sku) {
        mSku = sku;
    }

    String getSku() {
        return mSku;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String mSku;

        public Builder setSku(String sku) {
            mSku = sku;
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(mSku);
        }
    }
}
