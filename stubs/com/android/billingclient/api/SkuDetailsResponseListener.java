/*
 * Stand-in for the store's billing library (com.android.billingclient), which no registry here
 * serves: only the members that PurchaseActivity calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
