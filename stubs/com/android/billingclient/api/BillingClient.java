/*
 * Plain stand-in for the Play Billing Library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. It answers unpaid: a purchase flow
 * ends without a purchase, and only a test's own call (BillingClient.setOwnedPurchasesForTest) makes
 * a purchase owned.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** What the user owns: nothing, unless a test says otherwise. */
    private static final List<Purchase> owned = new ArrayList<>();

    /** For tests only: the purchases that the store then reports as owned. */
    public static synchronized void setOwnedPurchasesForTest(Purchase... purchases) {
        owned.clear();
        owned.addAll(Arrays.asList(purchases));
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> stateListener.onBillingSetupFinished(BillingResponse.OK));
    }

    /** The flow ends as if the user backed out: no purchase is made. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Reports a cancel with no purchases on the next main-looper turn and shows nothing, while
        // the real library opens the Play purchase screen.
        main.post(() -> listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(BillingResponse.OK, new ArrayList<>(owned));
        }
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        main.post(() -> {
            boolean found;
            synchronized (BillingClient.class) {
                found = owned.removeIf(p -> p.getPurchaseToken().equals(purchaseToken));
            }
            consumeListener.onConsumeResponse(found ? BillingResponse.OK : BillingResponse.ITEM_NOT_OWNED, purchaseToken);
        });
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
