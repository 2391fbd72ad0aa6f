/*
 * Tests com.ads.core.AdManager under Robolectric with the App application. The cases are an
 * interstitial from the app's default config going through load, show, dismiss and reload, a
 * banner that keeps its ad across pause and resume, Vungle events for another placement leaving a
 * parsed ad untouched, and an unknown interstitial key being rejected. Tests idle the main looper
 * so that posted load and close work runs before they assert.
 */
package com.ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.ads.interstitial.AdModel;
import com.app.ads.interstitial.AdModelListener;
import com.app.ads.banner.BannerAd;
import com.app.ads.banner.BannerAdListener;
import com.ads.core.vungle.VungleAdapter;
import com.calvenex.game.solitaire.App;
import com.vungle.publisher.VunglePub;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** App's default config gives the game's interstitial; the stand-in network loads, shows and closes it. */
    @Test
    public void interstitialReachesItsListener() {
        // The interstitial below comes from the default config that App supplies, so the test
        // depends on App being the application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        List<String> events = new ArrayList<>();
        AdModel ad = AdManager.getInterstitial("portInterstitial");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad.setListener(new AdModelListener() {
            @Override public void onAdLoaded(AdModel from) { events.add("loaded " + from.getName()); }
            @Override public void onAdShown(AdModel from, String name, String placementId) { events.add("shown " + name + " " + placementId); }
            @Override public void onAdLoadFailed(AdModel from) { events.add("failed"); }
            @Override public void onAdClicked(AdModel from) { events.add("clicked"); }
            @Override public void onAdDismissed(AdModel from) { events.add("dismissed " + from.getName()); }
        });
        // Loading runs on the main looper, so the ad is not ready until the looper is idled.
        assertFalse(ad.isReadyFor(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isReadyFor(null));

        assertTrue(ad.show());
        // The shown ad is a dialog, and clicking the first child of its content view closes it.
        Dialog placeholder = ShadowDialog.getLatestDialog();
        assertTrue(placeholder.isShowing());
        ((android.view.ViewGroup) placeholder.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // both networks of the priority group load; the first shows; closing it starts the next load
        assertEquals(Arrays.asList("loaded google", "loaded facebook", "shown google port-inter",
                "dismissed google", "loaded google"), events);
        // The dismiss also closed the dialog.
        assertFalse(placeholder.isShowing());
        activity.finish();
    }

    /** A banner paused before its listener is set, and one paused once shown, shows its ad again after the resume. */
    @Test
    public void pausedBannerShowsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BannerAd banner = AdManager.createBanner(new JSONObject("{\"type\":\"facebook\",\"id\":\"fb\"}"));
        // Paused before any listener exists; this must not stop the later load or show.
        banner.onPause(activity);
        banner.setListener(new BannerAdListener() {
            @Override public void onAdLoaded(BannerAd ad) {}
            @Override public void onAdLoadFailed(BannerAd ad) {}
            @Override public void onAdClicked(BannerAd ad) {}
        });
        shadowOf(Looper.getMainLooper()).idle();
        banner.showIn(container);
        banner.onPause(activity);
        banner.onResume(activity);
        banner.showIn(container);
        // the SDK view still holds the loaded ad
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
        activity.finish();
    }

    /** Vungle reports a placement the config does not name, while no rewarded ad was built: it is passed over. */
    @Test
    public void vungleEventsOfAnotherPlacementArePassedOver() throws Exception {
        // Parsed with placement INTER, while every event below names OTHER.
        AdModel ad = new VungleAdapter().parseAdModel(new JSONObject("{\"type\":\"vungle\",\"appid\":\"solitaire\",\"place\":\"INTER\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VunglePub.getInstance().loadAd("OTHER");
        shadowOf(Looper.getMainLooper()).idle();
        VunglePub.getInstance().playAd("OTHER", VunglePub.getInstance().getGlobalAdConfig());
        Dialog placeholder = ShadowDialog.getLatestDialog();
        ((ViewGroup) placeholder.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still ready: the load, play and close of OTHER did not touch the INTER ad.
        assertTrue(ad.isReadyFor(null));
        activity.finish();
    }

    /**
     * A placement key missing from the config throws instead of returning null.
     */
    @Test(expected = IllegalArgumentException.class)
    public void unknownInterstitialKeyThrows() {
        AdManager.getInterstitial("noSuchPlacement");
    }
}
