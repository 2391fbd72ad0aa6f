/*
 * Plain stand-in for the Play Billing Library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. It answers unpaid: a purchase flow
 * ends without a purchase, and only a test's own call (BillingClient.setOwnedPurchasesForTest) makes
 * a purchase owned.
 */
package com.android.billingclient.api;

/** The flow ends unpaid whatever it asks for, so the parameters are not kept. */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        /**
         * Ignored here, while the real builder keeps the sku.
         */
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
