/*
 * Plain stand-in for the Play Billing Library class of this name (not the real library, which no
 * registry here serves), with only the members the project calls. It answers unpaid: a purchase flow
 * ends without a purchase, and only a test's own call (BillingClient.setOwnedPurchasesForTest) makes
 * a purchase owned.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
