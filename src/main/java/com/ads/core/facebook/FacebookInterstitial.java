/*
 * Adapts a Facebook ads SDK interstitial to the base interstitial flow. SDK callbacks are
 * forwarded to the base class. A shown flag is set on display and cleared on dismissal, so no new
 * load starts while the ad is on screen. Each load request is logged to Flurry as "InterAdRequest"
 * with the placement id.
 */
package com.ads.core.facebook;

import android.content.Context;

import com.app.ads.interstitial.BaseInterstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class FacebookInterstitial extends BaseInterstitial {
    private final InterstitialAd interstitialAd;
    private boolean shown = false;

    FacebookInterstitial(Context context, String key) {
        interstitialAd = new InterstitialAd(context, key);
        interstitialAd.setAdListener(new InterstitialAdListener(){

            @Override
            public void onAdClicked(Ad ad) {
                FacebookInterstitial.this.onAdClicked(FacebookInterstitial.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FacebookInterstitial.this.onAdLoaded(FacebookInterstitial.this);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                onAdLoadFailed(FacebookInterstitial.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Cleared before notifying the base class, so a reload triggered from
                // onAdDismissed is not skipped.
                shown = false;
                onAdDismissed(FacebookInterstitial.this);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                shown = true;
                // The placement id is taken from the SDK ad object reported by the callback.
                FacebookInterstitial.this.onAdShown(FacebookInterstitial.this, "facebook", ad.getPlacementId());
            }
        });
    }

    @Override
    protected void loadAd() {
        // Skipping while shown avoids replacing the ad that is currently displayed.
        if (shown) { return; }
        interstitialAd.loadAd();
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("id",this.getPlacementId());
        FlurryAgent.logEvent("InterAdRequest",params);
    }

    @Override
    public Platform getPlatform() {
        return Platform.ADP_FACEBOOK;
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public boolean show() {
        // The checkReady check comes first, so show is only called on the SDK when the base class
        // reports ready.
        return this.checkReady() && interstitialAd.show();
    }

    @Override
    protected boolean isLoaded() {
        // Readiness comes straight from the SDK, which the base class's checkReady relies on.
        return interstitialAd.isAdLoaded();
    }

    @Override
    public String getPlacementId() {
        return interstitialAd.getPlacementId();
    }
}
