package org.ads.mediation.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ads.interstitial.AdModel;

/**
 * The game's view of the ad layer: whether remove-ads is owned (saved with the purchase) and
 * whether an interstitial or rewarded ad of com.ads.core.AdManager is ready.
 */
public class AdManager {
    private static final String KEY_AD_REMOVED = "ad_removed";
    private static final String KEY_WINS = "wins";
    private final SharedPreferences prefs;

    private AdManager(Context context) {
        // The application context keeps the prefs from holding an activity.
        prefs = context.getApplicationContext().getSharedPreferences("ad_purchase", Context.MODE_PRIVATE);
    }

    /** The state lives in the saved preferences, so every instance sees the same. */
    public static AdManager getInstance(Context context) {
        return new AdManager(context);
    }

    /**
     * The game screen starts: the ad counters (the "place" that interstitial and rewarded reports
     * carry) continue from the saved number of wins.
     */
    public void init() {
        // Both counters start from the same win count.
        com.ads.core.AdManager.interstitialCount = prefs.getInt(KEY_WINS, 0);
        com.ads.core.AdManager.rewardedCount = prefs.getInt(KEY_WINS, 0);
    }

    /** Counts a win, saved, and moves the ad counters on. */
    public void onGameWon() {
        // apply() updates the in-memory prefs at once, so init below already reads the new count.
        prefs.edit().putInt(KEY_WINS, prefs.getInt(KEY_WINS, 0) + 1).apply();
        init();
    }

    /**
     * 0 when no ads are shown (remove-ads owned), 3 when a rewarded ad is ready, 2 when an
     * interstitial is loaded, and 1 when ads are on but none is ready yet.
     */
    public int getAdState() {
        if (isAdRemoved()) {
            return 0;
        }
        // The rewarded check comes first, so 3 wins when both kinds are ready.
        return isAdReady() ? 3 : isAdLoaded() ? 2 : 1;
    }

    /** True once the remove-ads purchase is owned. */
    public boolean isAdRemoved() {
        return prefs.getBoolean(KEY_AD_REMOVED, false);
    }

    /** Saves the remove-ads purchase; from then on the game shows no ads. */
    public void markAdRemoved() {
        prefs.edit().putBoolean(KEY_AD_REMOVED, true).apply();
    }

    /** True when the game's interstitial, in either orientation, is loaded. */
    public boolean isAdLoaded() {
        // Either orientation counts, so true does not mean the current orientation's ad is ready.
        return isReady("portInterstitial") || isReady("landInterstitial");
    }

    /** True when the rewarded ad is loaded. */
    public boolean isAdReady() {
        return com.ads.core.AdManager.isRewardedReady();
    }

    /** True when the ad-free mode is on, that is once remove-ads is owned; no ads are set up then. */
    public boolean isAdEnabled() {
        return isAdRemoved();
    }

    private static boolean isReady(String placementId) {
        AdModel ad = com.ads.core.AdManager.getInterstitial(placementId);
        // A placement with no ad model counts as not ready.
        return ad != null && ad.isReadyFor(null);
    }
}
