/*
 * Stand-in for the store's billing library (com.android.billingclient), which no registry here
 * serves: only the members that PurchaseActivity calls. See BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * No store is reached: the client answers unpaid. It connects, owns nothing, prices nothing, and a
 * purchase flow ends cancelled. Only a test's own call of the ForTest methods makes a sku priced,
 * buyable or owned; a finished purchase of a buyable sku is owned from then on. Listeners are
 * called later on the main thread, never inside the call.
 */
public class BillingClient {

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private static final Map<String, String> sPrices = new HashMap<>();
    private static final Set<String> sBuyable = new LinkedHashSet<>();
    private static final Set<String> sOwned = new LinkedHashSet<>();

    public static void setPriceForTest(String sku, String price) {
        sPrices.put(sku, price);
    }

    public static void setBuyableForTest(String sku) {
        sBuyable.add(sku);
    }

    public static void setOwnedForTest(String sku) {
        sOwned.add(sku);
    }

    public static void resetForTest() {
        sPrices.clear();
        sBuyable.clear();
        sOwned.clear();
    }

    private final PurchasesUpdatedListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        mReady = false;
    }

    public boolean isReady() {
        return mReady;
    }

    public int isFeatureSupported(String feature) {
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : sOwned) {
            purchases.add(new Purchase(sku));
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (sPrices.containsKey(sku)) {
                details.add(new SkuDetails(sku, sPrices.get(sku)));
            }
        }
        mMainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, details));
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSku();
        mMainHandler.post(() -> {
            if (sBuyable.contains(sku)) {
                sOwned.add(sku);
                mListener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(new Purchase(sku)));
            } else {
                mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
            }
        });
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
