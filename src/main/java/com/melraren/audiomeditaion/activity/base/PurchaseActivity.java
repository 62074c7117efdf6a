/*
 * Drives the Play Billing client for screens that sell items. onCreate builds the client and
 * connects. A successful setup runs queryUserPurchases, which reads owned in-app purchases, clears
 * Preference items and passes each owned SKU on. It then starts an asynchronous SKU details query,
 * whose answer stores prices and calls the subclass hook onInAppQueryFinished. Subclasses call
 * makePurchase and get the outcome through onInAppPurchaseFinished. Lost connections are retried a
 * bounded number of times, and errors reach the user only while a network is available.
 */
package com.melraren.audiomeditaion.activity.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.melraren.audiomeditaion.R;
import com.melraren.audiomeditaion.utils.Preference;
import com.melraren.audiomeditaion.utils.PurchaseItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the setup, purchase-update and SKU-details listener, so every billing
 * callback lands in this class.
 */
public abstract class PurchaseActivity extends BaseActivity implements BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener {
    /**
     * With the <= check in onBillingServiceDisconnected, counts 0 through 3 pass, so up to four
     * reconnects are tried before showError.
     */
    public static final int TRIES_COUNT = 3;
    private BillingClient mBillingClient;
    /**
     * Reconnect attempts since the last successful setup. It is reset to 0 only in
     * onBillingSetupFinished.
     */
    private int mTriesCount;
    /**
     * Set in onDestroy so later disconnects and connection requests do not reconnect an ending
     * activity.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        startConnection();
    }

    private void startConnection() {
        // A missing client or finishing activity reports an error instead of connecting.
        if (mBillingClient == null || isDestroyed || isFinishing()) {
            showError();
        } else {
            mBillingClient.startConnection(this);
        }
    }

    @Override
    public void onBillingSetupFinished(int billingResponseCode) {
        // Decides by isReady, not by the response code it receives.
        if (mBillingClient.isReady()) {
            mTriesCount = 0;
            queryUserPurchases();
        } else
            showError();
    }


    @Override
    public void onBillingServiceDisconnected() {
        if (!isDestroyed && !isFinishing()) {
            // Reconnect a limited number of times before reporting the error
            if (mTriesCount <= TRIES_COUNT) {
                mTriesCount++;
                startConnection();
            } else
                showError();
        }
    }

    @Override
    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
        if (isResponseOk(responseCode)) {
            // A null list leaves stored prices as they were, but onInAppQueryFinished is still
            // called.
            if (skuDetailsList != null)
                Preference.resolvePrices(skuDetailsList);
            onInAppQueryFinished();
        } else
            showError();
    }


    /**
     * When the client is not ready, the request is dropped and isConnected starts a reconnect, so
     * the user must tap again. The flow is launched as SkuType.SUBS only if the subscriptions
     * feature check returns OK; otherwise it calls showError.
     */
    protected void makePurchase(final String sku) {
        if (!isConnected()) {
            return;
        }

        if (isResponseOk(mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS))) {
            final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSku(sku).setType(BillingClient.SkuType.SUBS);
            mBillingClient.launchBillingFlow(this, builder.build());
        } else {
            showError();
        }
    }

    protected abstract void onInAppQueryFinished();

    protected abstract void onInAppPurchaseFinished(boolean purchase, String sku);

    @Override
    public void onPurchasesUpdated(int resultCode, final List<Purchase> purchases) {
        if (isResponseOk(resultCode) && purchases != null) {
            for (final Purchase purchase : purchases) {
                if (purchase != null) {
                    onInAppPurchaseFinished(true, purchase.getSku());
                    return;
                }
            }
        }

        onInAppPurchaseFinished(false, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
        // Ends the connection only while the client is ready.
        if (mBillingClient != null && mBillingClient.isReady())
            mBillingClient.endConnection();
    }

    /**
     * Uses the synchronous queryPurchases for in-app items. On a failed response it shows an error
     * but still syncs with an empty list, which clears Preference items and resolves none, and
     * still goes on to the price query.
     */
    private void queryUserPurchases() {
        if (!isConnected())
            return;

        final List<Purchase> items = new ArrayList<>();

        final Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (isResponseOk(result.getResponseCode())) {
            items.addAll(result.getPurchasesList());
        } else {
            showError();
        }

        syncInventory(items);
        querySkuDetails();
    }

    /**
     * Requests details for eleven in-app SKUs: seven extra-day, three extra-week and the full one.
     * The answer arrives in onSkuDetailsResponse, as this activity is the listener.
     */
    private void querySkuDetails() {
        if (!isConnected())
            return;

        final List<String> skuList = new ArrayList<>();

        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraday1");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraday2");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraday3");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraday4");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraday5");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraday6");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraday7");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraweek1");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraweek2");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.extraweek3");
        skuList.add("uk.co.olsonapps.fiveminutemeditation.all");

        final SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(), this);
    }

    /**
     * When the client is not ready, it starts a new connection and returns false, so callers
     * abandon their current step.
     */
    private boolean isConnected() {
        if (mBillingClient != null && mBillingClient.isReady())
            return true;

        startConnection();
        return false;
    }

    /**
     * Collects purchased SKUs, clears Preference items, then passes each known owned SKU once to
     * PurchaseItems.realResolveInventory. The order is days 1 to 7, weeks 1 to 3, then all.
     * Duplicates resolve once and unknown SKUs are ignored.
     */
    private void syncInventory(final List<Purchase> subscriptions) {
        final List<String> purchasedSubscriptions = new ArrayList<>();

        for (final Purchase subscription : subscriptions) {
            purchasedSubscriptions.add(subscription.getSku());
        }

        Preference.makeItemsClear();
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraday1")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraday1");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraday2")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraday2");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraday3")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraday3");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraday4")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraday4");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraday5")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraday5");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraday6")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraday6");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraday7")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraday7");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraweek1")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraweek1");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraweek2")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraweek2");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.extraweek3")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.extraweek3");
        }
        if (purchasedSubscriptions.contains("uk.co.olsonapps.fiveminutemeditation.all")) {
            PurchaseItems.realResolveInventory("uk.co.olsonapps.fiveminutemeditation.all");
        }
    }

    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True for a connected or connecting active network, and false when there is none.
        return (networkInfo != null && (networkInfo.isConnectedOrConnecting()));
    }

    /**
     * Billing errors are shown only while online; offline failures stay silent.
     */
    protected void showError() {
        if (isNetworkConnected()) {
            showErrorSnackBar(getString(R.string.google_play_error));
        }
    }

    /**
     * Only BillingResponse.OK counts as success; every other code, including a user cancel, is
     * treated as failure.
     */
    private boolean isResponseOk(int responseCode) {
        return responseCode == BillingClient.BillingResponse.OK;
    }
}
