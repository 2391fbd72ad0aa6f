/*
 * Checks BillingManager against a BillingClient whose owned purchases each test sets. Every test
 * builds a manager on a bare Activity through start, which records each listener callback as a
 * short text in events, and then compares that list with the order it expects. The After hook
 * empties the owned purchases so that no test inherits another's.
 */
package com.calvenex.game.solitaire.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Callbacks in the order they arrive; JUnit makes a new test instance per test method, so the
     * list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds the manager and idles the main looper before returning it, so that work posted there,
     * such as the setup callback the tests expect first, has run by the time the test asserts.
     */
    private BillingManager start(Activity activity) {
        BillingManager manager = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            @Override public void onBillingClientSetupFinished() { events.add("setup"); }
            @Override public void onConsumeFinished(Purchase purchase, int message) { events.add("consumed " + message); }
            @Override public void onPurchasesUpdated(List<Purchase> purchaseList) { events.add("purchased " + purchaseList.size()); }
            @Override public void onPurchaseRestored() { events.add("restored"); }
            @Override public void onError() { events.add("error"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    @After
    public void unpaid() {
        // Called with no purchases, this leaves the store owning nothing for the next test.
        BillingClient.setOwnedPurchasesForTest();
    }

    /** Unpaid: nothing is restored, and a purchase flow ends without a purchase, as an error. */
    @Test
    public void unpaidStoreSellsNothing() {
        BillingManager manager = start(Robolectric.buildActivity(Activity.class).setup().get());
        assertTrue(manager.isServiceConnected());
        manager.launchPurchaseFlow("com.lemongame.calvenex.solitaire.removead", BillingClient.SkuType.INAPP);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is owned, so setup is followed only by the failed purchase flow's error and
        // never by "restored".
        assertEquals(java.util.Arrays.asList("setup", "error"), events);
    }

    /** An owned remove-ads purchase is restored when billing starts; other owned items are not. */
    @Test
    public void ownedRemoveAdsIsRestored() throws Exception {
        // An owned item whose product id is not the remove-ads id, so it must not trigger a
        // restore.
        BillingClient.setOwnedPurchasesForTest(
                new Purchase("{\"productId\":\"coins\",\"purchaseToken\":\"t0\"}", ""));
        start(Robolectric.buildActivity(Activity.class).setup().get());
        assertFalse(events.contains("restored"));

        // Only the second manager's callbacks are compared below.
        events.clear();
        BillingClient.setOwnedPurchasesForTest(
                new Purchase("{\"productId\":\"com.lemongame.calvenex.solitaire.removead\",\"purchaseToken\":\"t1\"}", ""));
        start(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(java.util.Arrays.asList("setup", "restored"), events);
    }
}
