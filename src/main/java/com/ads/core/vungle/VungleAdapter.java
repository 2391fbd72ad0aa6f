/*
 * Turns ad-unit JSON of type "vungle" into interstitial and rewarded ad objects backed by the
 * Vungle SDK, and routes the SDK's callbacks back to them. Each parse method checks the type, pins
 * the first appid it sees, starts the SDK once and returns a cached ad object: interstitials keyed
 * by placement, and a single rewarded ad. One event listener looks up a placement first among the
 * interstitials, then compares it with the rewarded ad's id, and forwards load, show, click,
 * reward and dismiss events. The static enabled flag, set on successful init, gates loading and
 * showing in both ad classes.
 */
package com.ads.core.vungle;

import com.ads.AdLog;
import com.ads.core.AdManager;
import com.app.ads.banner.BannerAd;
import com.app.ads.interstitial.AdModel;
import com.app.ads.parser.AdParser;
import com.app.ads.rewarded.RewardedAd;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VungleAdapter extends AdParser {

    /**
     * Set before init finishes, so this instance never retries a failed init.
     */
    private boolean initialized = false;

    /**
     * Keyed by placement id so that SDK callbacks, which carry only the placement, can find their
     * ad.
     */
    private HashMap<String, VungleInterstitialAd> interstitialAds = new HashMap<>();
    /**
     * Only one exists. Later rewarded units return this object whatever their placement.
     */
    private VungleRewardedAd rewardedAd = null;

    /**
     * Static and shared with the ad classes. It turns true only in the init success callback and
     * is never reset.
     */
    private static boolean enabled;
    /**
     * The first appid accepted. Later units with a different appid are rejected.
     */
    private String appId;

    public static boolean isEnabled() {
        return enabled;
    }

    public VungleAdapter() {
    }

    private VungleAdEventListener adEventListener = new VungleAdEventListener() {
        @Override
        public void onAdEnd(String placementId, boolean isWatchedFull, boolean isClickOnAd) {
            // Interstitials are checked first. Placements matching neither kind of ad are ignored.
            VungleInterstitialAd ad = interstitialAds.get(placementId);
            if( ad != null){
                if (isClickOnAd) ad.onAdClicked(ad);
                ad.onAdDismissed(ad);
            }
            else if (rewardedAd != null && rewardedAd.getAdId().equals(placementId)){
                // The reward fires only for a full view, and before the click and dismiss events.
                if( isWatchedFull ) rewardedAd.onAdRewarded(rewardedAd);
                if( isClickOnAd ) rewardedAd.onAdClicked(rewardedAd);
                rewardedAd.onAdDismissed(rewardedAd);
            }
        }

        @Override
        public void onAdStart(String placementId) {
            VungleInterstitialAd ad = interstitialAds.get(placementId);
            if( ad != null ){
                ad.onAdShown(ad, "vungle", placementId);
            }
            else if (rewardedAd != null && rewardedAd.getAdId().equals(placementId)){
                rewardedAd.onAdShown(rewardedAd, "vungle", placementId);
            }
        }

        @Override
        public void onUnableToPlayAd(String placementId, String reason) { }

        @Override
        public void onAdAvailabilityUpdate(String placementId, boolean isAdAvailable) {
            VungleInterstitialAd ad = interstitialAds.get(placementId);
            if( ad != null ){
                if( isAdAvailable )
                    ad.onAdLoaded(ad);
                else
                    ad.onAdLoadFailed(ad);
            }
            else if (rewardedAd != null && rewardedAd.getAdId().equals(placementId)){
                if( isAdAvailable )
                    rewardedAd.onAdLoaded(rewardedAd);
                else
                    rewardedAd.onAdLoadFailed(rewardedAd);
            }
        }
    };

    @Override
    public BannerAd parseBanner(JSONObject unit) {
        // Vungle banners are not offered, so this returns null for every unit.
        return null;
    }

    @Override
    public AdModel parseAdModel(JSONObject unit) {
        try {

            // getString throws JSONException for a missing key, and the catch below turns that
            // into null.
            String type = unit.getString("type");
            if( !"vungle".equals(type) ) return null;

            String appId = unit.getString("appid");
            String placeId = unit.getString("place");

            // Example: the first unit pins "A", and a later unit with appid "B" gets null.
            if( this.appId != null && !appId.equals(this.appId) ){
                return null;
            }
            this.appId = appId;
            // Only the first call reaches init, so only that unit's placement is passed to the
            // SDK.
            initSdk(placeId);

                // A repeated unit returns the same object, so events keep reaching the instance
                // the listener looks up.
                if( interstitialAds.containsKey(placeId) ){
                    return interstitialAds.get(placeId);
                }
                VungleInterstitialAd ad = new VungleInterstitialAd(appId, placeId);
                interstitialAds.put(placeId, ad);
                return ad;

        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public RewardedAd parseRewarded(JSONObject unit) {
        try {

            String type = unit.getString("type");
            if( !"vungle".equals(type) ) return null;

            String appId = unit.getString("appid");
            String placeId = unit.getString("place");

            if( this.appId != null && !appId.equals(this.appId) ){
                return null;
            }
            this.appId = appId;
            initSdk(placeId);

            if (rewardedAd == null){

                rewardedAd = new VungleRewardedAd(appId, placeId);
                return rewardedAd;

            }
            return rewardedAd;

        } catch (JSONException e) {
        }
        return null;
    }

    // Starts the SDK once, with the first placement seen; the ads load once it reports success.
    private void initSdk(String placeId) {
        if (initialized) return;
        initialized = true;
        // The listener is registered before init, so availability events that arrive during init
        // are routed.
        VunglePub.getInstance().clearAndSetEventListeners(adEventListener);
        VunglePub.getInstance().init(AdManager.getContext(), appId, new String[]{placeId}, new VungleInitListener() {
            @Override
            public void onSuccess() {
                // Until this runs, loadAd and show in both ad classes return without doing
                // anything.
                enabled = true;
            }

            @Override
            public void onFailure(Throwable e) {
                AdLog.log("Vungle init failed: " + e);
            }
        });
    }
}
