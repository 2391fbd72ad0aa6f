/*
 * The constructor builds the client with this object as its purchase listener and starts
 * connecting at once. A successful setup sets serviceConnected, tells the listener, then looks for
 * an owned remove-ads purchase. launchPurchaseFlow only starts a flow; its outcome arrives later
 * through onPurchasesUpdated. consumePurchase forwards the asynchronous response code to the
 * listener.
 */
package com.calvenex.game.solitaire.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Connects to the store's billing service on creation, restores an owned remove-ads purchase, and
 * runs purchase flows and consumes; every outcome goes to the BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Only a purchase with this SKU counts as restored.
     */
    private static final String REMOVE_AD_SKU = "com.lemongame.calvenex.solitaire.removead";

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(Purchase purchase, int message);

        void onPurchasesUpdated(List<Purchase> purchaseList);

        void onPurchaseRestored();

        void onError();
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient billingClient;
    private boolean serviceConnected;

    public BillingManager(Activity activity, BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed setup reports onError, leaves serviceConnected false and skips the
                // restore.
                if (responseCode != BillingClient.BillingResponse.OK) {
                    listener.onError();
                    return;
                }
                serviceConnected = true;
                listener.onBillingClientSetupFinished();
                // The restore runs after onBillingClientSetupFinished, so the listener hears about
                // setup before it hears about a restored purchase.
                restorePurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Nothing here calls startConnection again, so after a disconnect this stays false
                // for this instance.
                serviceConnected = false;
            }
        });
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    public void launchPurchaseFlow(String skuId, String billingType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        // Only a failure to launch is reported here; a launched flow reports through
        // onPurchasesUpdated.
        if (billingClient.launchBillingFlow(activity, params) != BillingClient.BillingResponse.OK) {
            listener.onError();
        }
    }

    public void consumePurchase(final Purchase purchase) {
        // The response code is passed as the message whether or not the consume succeeded; the
        // returned token is ignored.
        billingClient.consumeAsync(purchase.getPurchaseToken(),
                (responseCode, token) -> listener.onConsumeFinished(purchase, responseCode));
    }

    /** A flow that ends without a purchase (cancelled or failed) is reported as an error. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // An OK code with a null purchase list is also treated as an error.
        if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
            listener.onPurchasesUpdated(purchases);
        } else {
            listener.onError();
        }
    }

    private void restorePurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        // A failed query reports nothing to the listener.
        if (result.getResponseCode() != BillingClient.BillingResponse.OK || result.getPurchasesList() == null) {
            return;
        }
        for (Purchase purchase : result.getPurchasesList()) {
            if (REMOVE_AD_SKU.equals(purchase.getSku())) {
                listener.onPurchaseRestored();
                // At most one onPurchaseRestored per restore, even if several purchases match.
                return;
            }
        }
    }
}
