/*
 * Opens the game activity and checks what AdManager reports, and what the ad container shows, with
 * and without an owned remove-ads purchase. The billing client's test hook supplies the owned
 * purchases, and an @After clears them so each test starts with none. bannerText flattens the text
 * shown in the ad container.
 */
package org.ads.mediation.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.unistudio.solitaire.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void unpaid() {
        // Called with no arguments, this leaves no owned purchases, so a purchase set by one test
        // cannot reach the next.
        BillingClient.setOwnedPurchasesForTest();
    }

    private ActivityController<CalvenexActivity> openGame() {
        ActivityController<CalvenexActivity> game = Robolectric.buildActivity(CalvenexActivity.class).setup();
        // Runs the work posted during startup, so billing and ad setup are done before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /**
     * Joins the text of every TextView below the view, depth first in child order. Views that are
     * neither text nor groups add "".
     */
    private static String bannerText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (!(view instanceof ViewGroup)) return "";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(bannerText(((ViewGroup) view).getChildAt(i)));
        return text.toString();
    }

    /** Unpaid (the billing stand-in sells nothing): the game screen shows the banner. */
    @Test
    public void unpaidKeepsTheBanner() {
        CalvenexActivity game = openGame().get();
        AdManager ads = AdManager.getInstance(game);
        assertFalse(ads.isAdRemoved());
        // Any state other than 0 counts here, while the owned case expects exactly 0.
        assertTrue(ads.getAdState() != 0);
        assertTrue(bannerText(game.findViewById(R.id.adContainer)).startsWith("Google banner"));
    }

    /** Remove-ads owned in the store: billing restores it when the game starts and the banner goes. */
    @Test
    public void ownedRemoveAdsHidesTheAds() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // The package manager gets a package under the store's name before the purchase is set and
        // the game opens.
        shadowOf(app.getPackageManager()).installPackage(store);
        BillingClient.setOwnedPurchasesForTest(new Purchase(
                "{\"productId\":\"com.lemongame.calvenex.solitaire.removead\",\"purchaseToken\":\"t1\"}", ""));

        CalvenexActivity game = openGame().get();
        AdManager ads = AdManager.getInstance(game);
        assertTrue(ads.isAdRemoved());
        assertTrue(ads.isAdEnabled());
        assertEquals(0, ads.getAdState());
        // No child views are left in the ad container.
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.adContainer)).getChildCount());
    }
}
